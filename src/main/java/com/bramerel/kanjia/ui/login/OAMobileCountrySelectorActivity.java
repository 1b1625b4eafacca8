package com.bramerel.kanjia.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;

/**
 * Phone country-code picker: the country list, returning the chosen country's calling code
 * (digits, no "+") as "countryCode" with RESULT_OK.
 */
public class OAMobileCountrySelectorActivity extends CountryListActivity {

    private static final int REQUEST_CODE = 1003;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, OAMobileCountrySelectorActivity.class), REQUEST_CODE);
    }

    @Override
    protected int getTitleRes() {
        return R.string.country_code;
    }

    @Override
    protected void onCountryChosen(IoTSmart.Country country) {
        setResult(RESULT_OK, new Intent().putExtra("countryCode", country.code));
        finish();
    }
}
