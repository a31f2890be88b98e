/** Stand-in for the MSA OAID SDK's IIdentifierListener: told the outcome of InitSdk. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
