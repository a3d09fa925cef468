package codescanner;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * 条码格式.
 *
 */
public final class BarcodeFormats {

    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.l);

    public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.f);

    public static final Collection<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.o,
            BarcodeFormat.p,
            BarcodeFormat.h,
            BarcodeFormat.g,
            BarcodeFormat.m,
            BarcodeFormat.n);

    public static final Collection<BarcodeFormat> ONE_D_FORMATS;

    static
    {
        ONE_D_FORMATS = EnumSet.of(BarcodeFormat.c,
                BarcodeFormat.d,
                BarcodeFormat.e,
                BarcodeFormat.i,
                BarcodeFormat.b);
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }
}
