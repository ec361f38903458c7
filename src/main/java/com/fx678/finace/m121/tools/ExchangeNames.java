/*
 * Maps an exchange code to its display name through two parallel string-array resources.
 */
package com.fx678.finace.m121.tools;

import android.content.Context;

import com.fx678.finace.R;

public class ExchangeNames {

    //交易所代码转名称，未知代码原样返回
    public static String getExchangeName(Context context, String excode) {
        String[] codes = context.getResources().getStringArray(R.array.exchange_codes);
        String[] names = context.getResources().getStringArray(R.array.exchange_names);
        // codes and names must hold matching entries at the same index; the first match wins.
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(excode)) {
                return names[i];
            }
        }
        return excode;
    }
}
