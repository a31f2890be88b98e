/** Stand-in for ShanYan's click callback of a custom view on the sign-in page. */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
