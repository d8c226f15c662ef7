/*
 * Adapters report only the tapped item's position through this callback.
 */
package com.galdator.letterdesigns.Interface;

public interface SendData {
    void callBack(int position);
}
