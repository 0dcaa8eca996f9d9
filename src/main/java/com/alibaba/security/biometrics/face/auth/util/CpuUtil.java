/*
 * Classifies the CPU from Build.CPU_ABI: isX86Cpu checks for an x86 prefix, which also covers
 * x86_64, and supportsNeon requires an exact, case-insensitive match with one of three ABIs.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.os.Build;

/**
 * 按设备上报的 ABI（Build.CPU_ABI）判断处理器能力
 */
public class CpuUtil {

    public static boolean isX86Cpu() {
        return Build.CPU_ABI != null && Build.CPU_ABI.toLowerCase().startsWith("x86");
    }

    public static boolean supportsNeon() {
        // Exact match, so x86_64 and armeabi fail here even though x86_64 passes isX86Cpu.
        return "armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI)
                || "arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)
                || "x86".equalsIgnoreCase(Build.CPU_ABI);
    }

    /**
     * 活体检测需要 NEON
     */
    public static boolean isSupported() {
        return supportsNeon();
    }
}
