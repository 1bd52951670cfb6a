/*
 * Three callbacks: failure and success carry a Bundle, finish carries nothing.
 */
package com.garreren.gsdk.core;

import android.os.Bundle;

public interface IActionHandler {
    public void FailedCallback(Bundle bundle);
    public void FinishedCallback();
    public void SucceedCallback(Bundle bundle);
}
