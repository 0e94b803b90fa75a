// Stand-in for Google's User Messaging Platform (not served by any registry): the error type of the
// consent callbacks. The stand-in never fails, so none is ever made.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
