/*
 * Enumerates network kinds; toString in each constant returns a fixed numeric code instead of the
 * constant name.
 */
package com.ralsavex.util.interf;

/**
 * 统计网络 <br/>
 * 类型，主要通过 {@link DeviceInfoApi#getNetState()} 获取
 */
public enum NetState {
    /**
     * 没有网络
     */
    NET_NO {
        // Because toString returns the code, string concatenation or logging yields "-1" here, not
        // NET_NO; name() still gives the constant name.
        @Override
        public String toString() {
            return "-1";
        }
    },
    /**
     * 无法获取的网络
     */
    NET_UNKNOWN {
        @Override
        public String toString() {
            return "0";
        }
    },
    /**
     * wifi网络
     */
    NET_WIFI {
        @Override
        public String toString() {
            // Codes rise with the kind: 0 for unknown, 1 for wifi, then 2 to 5 for the matching
            // mobile generation.
            return "1";
        }
    },
    /**
     * 2G网络
     */
    NET_2G {
        @Override
        public String toString() {
            return "2";
        }
    },
    /**
     * 3G网络
     */
    NET_3G {
        @Override
        public String toString() {
            return "3";
        }
    },
    /**
     * 4G网络
     */
    NET_4G {
        @Override
        public String toString() {
            return "4";
        }
    },
    /**
     * 5G网络
     */
    NET_5G {
        @Override
        public String toString() {
            return "5";
        }
    }
}
