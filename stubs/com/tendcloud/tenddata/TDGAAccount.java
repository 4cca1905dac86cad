// Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata), which no registry serves.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public static void setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "account " + accountId);
    }
}
