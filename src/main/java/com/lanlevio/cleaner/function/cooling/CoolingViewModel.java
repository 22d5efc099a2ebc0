/*
 * ViewModel holding two LiveData a screen observes. startScan reads the temperature immediately
 * and sets it on scanResult; clickEvent is left for the view to set when the button is pressed.
 */
package com.lanlevio.cleaner.function.cooling;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lib.common.utils.TemperatureUtils;

/**
 * Cooling data for Coo: the battery temperature a scan reads, and the press of the cool-down button.
 */
public class CoolingViewModel extends ViewModel {
    /** The battery temperature in degrees Celsius, posted when a scan ends. */
    public final MutableLiveData<Float> scanResult = new MutableLiveData<>();
    /** Posted when the cool-down button is pressed. */
    public final MutableLiveData<Boolean> clickEvent = new MutableLiveData<>();

    public void startScan() {
        // setValue delivers synchronously and must be called on the main thread; from another
        // thread, postValue is the call to use.
        scanResult.setValue(TemperatureUtils.getCurrentTemperature());
    }
}
