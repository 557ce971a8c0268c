package com.zalmedor.firemoney.common;

import android.content.Context;

import com.valdesekamdem.library.mdtoast.MDToast;

public class Common {
    /** Shows the message as a short MDToast of the given type (MDToast.TYPE_*). */
    public static void showToastMessage(String message, int type, Context context) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, type).show();
    }
}
