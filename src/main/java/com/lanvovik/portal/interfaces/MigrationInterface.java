/*
 * Callback that is told a dialog was dismissed, identified by an integer index.
 */
package com.lanvovik.portal.interfaces;

public interface MigrationInterface {
    void dialogDismiss(int index);
}
