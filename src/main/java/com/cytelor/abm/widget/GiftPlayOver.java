/*
 * Callback GiftView fires when finishing releases its gift sound player.
 */
package com.cytelor.abm.widget;

public interface GiftPlayOver {
    public void played();
}
