package com.bramerel.kanjia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.os.ConfigurationCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Miscellaneous helpers shared by the screens.
 */
public class Util {
    /** ISO country code followed by its telephone country code, for getCountryZipCode. */
    private static final String DIAL_CODES =
            "AD376 AE971 AF93 AG1 AI1 AL355 AM374 AO244 AR54 AS1 AT43 AU61 AW297 AX358 AZ994 BA387 " +
            "BB1 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BL590 BM1 BN673 BO591 BQ599 BR55 BS1 BT975 " +
            "BW267 BY375 BZ501 CA1 CC61 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 CR506 " +
            "CU53 CV238 CW599 CX61 CY357 CZ420 DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 EG20 EH212 " +
            "ER291 ES34 ET251 FI358 FJ679 FK500 FM691 FO298 FR33 GA241 GB44 GD1 GE995 GF594 GG44 " +
            "GH233 GI350 GL299 GM220 GN224 GP590 GQ240 GR30 GT502 GU1 GW245 GY592 HK852 HN504 HR385 " +
            "HT509 HU36 ID62 IE353 IL972 IM44 IN91 IO246 IQ964 IR98 IS354 IT39 JE44 JM1 JO962 JP81 " +
            "KE254 KG996 KH855 KI686 KM269 KN1 KP850 KR82 KW965 KY1 KZ7 LA856 LB961 LC1 LI423 LK94 " +
            "LR231 LS266 LT370 LU352 LV371 LY218 MA212 MC377 MD373 ME382 MF590 MG261 MH692 MK389 " +
            "ML223 MM95 MN976 MO853 MP1 MQ596 MR222 MS1 MT356 MU230 MV960 MW265 MX52 MY60 MZ258 NA264 " +
            "NC687 NE227 NF672 NG234 NI505 NL31 NO47 NP977 NR674 NU683 NZ64 OM968 PA507 PE51 PF689 " +
            "PG675 PH63 PK92 PL48 PM508 PR1 PS970 PT351 PW680 PY595 QA974 RE262 RO40 RS381 RU7 RW250 " +
            "SA966 SB677 SC248 SD249 SE46 SG65 SH290 SI386 SJ47 SK421 SL232 SM378 SN221 SO252 SR597 " +
            "SS211 ST239 SV503 SX1 SY963 SZ268 TC1 TD235 TG228 TH66 TJ992 TK690 TL670 TM993 TN216 " +
            "TO676 TR90 TT1 TV688 TW886 TZ255 UA380 UG256 US1 UY598 UZ998 VA39 VC1 VE58 VG1 VI1 VN84 " +
            "VU678 WF681 WS685 XK383 YE967 YT262 ZA27 ZM260 ZW263";

    private static long lastClickTime;
    private static long lastClickTime500;

    /**
     * True when called again within 1000 ms of the last call that went through, so bursts of taps
     * or messages act once a second at most.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Like isFastClick, with 500 ms and its own clock. */
    public static synchronized boolean isFastClick500() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime500 < 500) {
            return true;
        }
        lastClickTime500 = now;
        return false;
    }

    public static void closedSoftInput(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A black-on-white QR code of content, width x height pixels; null if it cannot be encoded.
     */
    public static Bitmap generateQRCode(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e("generateQRCode", String.valueOf(e));
            return null;
        }
    }

    /**
     * The telephone country code (digits, no "+") of the SIM's country, else of the network's,
     * else of the app's locale; empty when none is known.
     */
    public static String getCountryZipCode(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso) && tm != null) {
            iso = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = activity.getResources().getConfiguration().locale.getCountry();
        }
        if (!TextUtils.isEmpty(iso) && iso.length() == 2) {
            String key = " " + iso.toUpperCase(Locale.ROOT);
            int i = (" " + DIAL_CODES).indexOf(key);
            if (i >= 0) {
                int start = i + 2;
                int end = DIAL_CODES.indexOf(' ', start);
                return DIAL_CODES.substring(start, end < 0 ? DIAL_CODES.length() : end);
            }
        }
        return "";
    }

    /**
     * The MediaStore image id of the file at path, 0 if the media store does not list it.
     */
    public static long getFilePathToMediaID(String path, Activity activity) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return 0;
    }

    /**
     * A SIM card's ICCID as the SIM-card service takes it: letters and digits only, upper case, at
     * most 20 characters.
     */
    public static String getICCID(String ccid) {
        if (ccid == null) {
            return "";
        }
        String iccid = ccid.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT);
        return iccid.length() > 20 ? iccid.substring(0, 20) : iccid;
    }

    /**
     * The operator of a Chinese SIM card by its ICCID prefix: 1 telecom, 2 mobile, 3 unicom, 0
     * unknown.
     */
    public static int getOperator(String iccid) {
        if (iccid == null || iccid.length() < 6) {
            return 0;
        }
        switch (iccid.substring(0, 6)) {
            case "898603":
            case "898611":
                return 1;
            case "898600":
            case "898602":
            case "898604":
            case "898607":
                return 2;
            case "898601":
            case "898606":
            case "898609":
                return 3;
            default:
                return 0;
        }
    }

    /** The system's (not the app's) first locale. */
    public static Locale getSysLocale() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }

    /** A locale as the IoT SDK names languages, e.g. "en-US", "zh-CN". */
    public static String getLanguage(Locale locale) {
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** Whether the wallet app used for in-app payments is installed. */
    public static boolean isWeixinAvilible(Context context) {
        return WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID).isWXAppInstalled();
    }

    /**
     * Sorts list by the value of the getter of property field ("get" + Field), "ASC" or "DESC";
     * null values sort first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void sortList(List<T> list, String field, final String sort) {
        final String getter = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        Collections.sort(list, (a, b) -> {
            try {
                Comparable va = (Comparable) a.getClass().getMethod(getter).invoke(a);
                Comparable vb = (Comparable) b.getClass().getMethod(getter).invoke(b);
                int r = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.compareTo(vb);
                return "DESC".equalsIgnoreCase(sort) ? -r : r;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(getter, e);
            }
        });
    }
}
