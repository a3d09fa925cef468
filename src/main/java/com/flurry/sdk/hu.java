package com.flurry.sdk;

import text.codec.StringDecoder;

public class hu {
    private static boolean b;
    private static final String a_5 = hu.class.getSimpleName();

    public static synchronized void a()
    {
        if (!b)
        {
            ModuleManager.register(fd_2.class, 10);
            try
            {
                ModuleManager.register(eq_2.class, 10);
            }
            catch (NoClassDefFoundError e1)
            {
                Logger.log(3, a_5, StringDecoder.decode(""));
            }
            try
            {
                ModuleManager.register(hs.class, 10);
            }
            catch (NoClassDefFoundError e2)
            {
                Logger.log(3, a_5, StringDecoder.decode(""));
            }
            try
            {
                ModuleManager.register(i_2.class, 10);
            }
            catch (NoClassDefFoundError e3)
            {
                Logger.log(3, a_5, StringDecoder.decode(""));
            }
            b = true;
        }
    }
}
