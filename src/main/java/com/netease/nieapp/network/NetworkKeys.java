/*
 * Exposes twenty-three static accessors, A to W, each passing three byte arrays to
 * CryptoHelper.decryptWithKey and returning its string result. Nothing is cached, so every call
 * runs decryptWithKey again; callers that need a value often can keep the result themselves. The
 * accessors take no arguments and share no state.
 */
package com.netease.nieapp.network;

import com.netease.nieapp.util.CryptoHelper;

public class NetworkKeys {

    /**
     * Only this accessor is declared final. For a static method that stops a subclass from hiding
     * it; calls behave the same as for the others.
     */
    public static final String getDecryptedA() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    /**
     * Each call builds three new arrays, so nothing decryptWithKey does to its arguments can reach
     * a later call.
     */
    public static String getDecryptedB() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedC() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedD() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedE() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedF() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedG() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedH() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedI() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedJ() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedK() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedL() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedM() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedN() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedO() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedP() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedQ() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedR() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedS() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedT() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedU() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedV() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
    public static String getDecryptedW() { return CryptoHelper.decryptWithKey(new byte[]{  }, new byte[]{  }, new byte[]{  }); }
}
