/** Stand-in for SVGAPlayer's SVGAVideoEntity: the opaque result of a parse; it holds the file's bytes. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final byte[] mBytes;

    SVGAVideoEntity(byte[] bytes) {
        mBytes = bytes;
    }
}
