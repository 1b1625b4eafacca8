package com.bramerel.kanjia.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.adapter.ChoiceAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.List;

/**
 * Country or region list shown before sign-in. The chosen country goes to the IoT SDK's country
 * select callback (StartActivity's, which sets the country and then signs in), and this screen
 * closes. The country set now is ticked.
 */
public class CountryListActivity extends BaseActivity {

    private List<IoTSmart.Country> countries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_list);
        tvTitle.setText(getTitleRes());
        countries = IoTSmart.getCountryList();
        ChoiceAdapter<IoTSmart.Country> adapter = new ChoiceAdapter<IoTSmart.Country>(this, countries) {
            @Override
            protected String label(IoTSmart.Country country) {
                return country.areaName + "  +" + country.code;
            }
        };
        IoTSmart.Country current = IoTSmart.getCountry();
        for (int i = 0; current != null && i < countries.size(); i++) {
            if (TextUtils.equals(countries.get(i).domainAbbreviation, current.domainAbbreviation)) {
                adapter.setClickPosition(i);
            }
        }
        ListView list = findViewById(R.id.lv_country);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onCountryChosen(countries.get(position)));
    }

    protected int getTitleRes() {
        return R.string.country_region;
    }

    protected void onCountryChosen(IoTSmart.Country country) {
        IoTSmart.selectCountry(country);
        finish();
    }
}
