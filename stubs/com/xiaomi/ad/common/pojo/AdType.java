/* Stand-in for the Xiaomi ad SDK (com.xiaomi): ad types. */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER
}
