/*
 * Lets a callee report back to its caller with an integer result code.
 */
package com.raldeza.meter.soundmeter212.ads;

public interface Callback
{
    void onResult(Object callee, int resultCode);
}
