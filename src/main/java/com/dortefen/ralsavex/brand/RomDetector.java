/*
 * Works out which vendor Android ROM the device runs by reading system properties, and caches the
 * answer in a static field for later calls. getRomBrand guards detectBrand with double-checked
 * locking, and detectBrand runs detectByReflection first, then detectByShell if that gives null.
 * Both paths test vendor properties in a fixed order, and the first rule that matches wins. Each
 * match fills a RomBrand constant with Build.BRAND, Build.MODEL, Build.MANUFACTURER and an os
 * string joined with underscores. The reflection path reads properties through
 * android.os.SystemProperties.get, but a few of its branches still read extra properties by
 * parsing getprop shell output.
 */
package com.dortefen.ralsavex.brand;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only getRomBrand is public. The property keys and SEPARATOR are instance fields, so detectBrand
 * creates a fresh instance for each detection and both paths read the keys from it.
 */
public final class RomDetector {

    /**
     * 缓存检测到的品牌对象
     */
    private static volatile RomBrand cachedBrand = null;

    /**
     * 获取缓存的 RomBrand 对象，若未缓存则进行检测并缓存
     */
    public static RomBrand getRomBrand() {
        // The first check has no lock, so once a value is cached, later calls return it without
        // synchronizing.
        if (cachedBrand == null) {
            synchronized (RomDetector.class) {
                // The check is repeated inside the lock because another thread may have finished
                // detection while this one waited. Without it, detection would run twice and
                // overwrite the cached value.
                if (cachedBrand == null) {
                    cachedBrand = detectBrand();
                }
            }
        }
        return cachedBrand;
    }

    /**
     * 检测当前设备对应的 RomBrand 对象
     */
    private static RomBrand detectBrand() {
        RomDetector detector = new RomDetector();
        // Gives null when SystemProperties cannot be reached, or when no rule matched, including
        // the last generic rule, which needs both fingerprint and rom id to be non-empty.
        RomBrand brand = detector.detectByReflection();
        if (brand == null) {
            // The shell path ends with an unconditional UNKNOWN entry, so it always produces a
            // result.
            brand = detector.detectByShell();
        }
        return brand;
    }

    /**
     * True when the model property is non-empty, or when Build.BRAND equals "meizu" or the second
     * literal, ignoring case. So the brand string alone can select MEIZU even with no property
     * set.
     */
    private boolean hasMeizuSignal(String meizuModel) {
        return !TextUtils.isEmpty(meizuModel) ||
                "meizu".equalsIgnoreCase(Build.BRAND) ||
                "22c4185e".equalsIgnoreCase(Build.BRAND);
    }

    private boolean isSamsung(String brandName) {
        return "samsung".equalsIgnoreCase(brandName);
    }

    /**
     * TextUtils.isEmpty treats null and "" the same. A property missing from either path therefore
     * counts as absent, and one non-empty value is enough.
     */
    private boolean hasAnyValue(String first, String second) {
        return !TextUtils.isEmpty(first) || !TextUtils.isEmpty(second);
    }

    /**
     * 根据反射尝试检测设备品牌属性
     */
    private RomBrand detectByReflection() {
        Class spClazz = null;
        Method getMethod = null;
        try {
            // The class is looked up by name and its get(String) method opened with setAccessible.
            // Any failure in these three steps resets both references, and the method returns null
            // so the shell path is used.
            spClazz = Class.forName("android.os.SystemProperties");
            getMethod = spClazz.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
        } catch (Exception e) {
            spClazz = null;
            getMethod = null;
        }

        if (spClazz == null) {
            return null;
        }

        // Rules are tested in this order: MIUI, EMUI, MEIZU, OPPO, VIVO, SAMSUNG, VIBE, NUBIA,
        // HTC, TCL, AMIGO, SMARTISAN, DIDO, then UNKNOWN. Moving a rule earlier changes which
        // brand wins on a device that sets properties for more than one rule.
        String miuiVersion = getPropByReflection(spClazz, getMethod, miuiVersionKey);
        if (!TextUtils.isEmpty(miuiVersion)) {
            RomBrand brand = RomBrand.MIUI;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            // For example, a version value of "V12" gives the os "MIUI_V12".
            brand.setOs("MIUI" + SEPARATOR + miuiVersion);
            return brand;
        }

        String emuiVersion = getPropByReflection(spClazz, getMethod, emuiVersionKey);
        String emuiApiLevel = getPropByReflection(spClazz, getMethod, emuiApiLevelKey);
        // Either property is enough. With version "EmotionUI_9.1.0" and API level "27", os becomes
        // "HUAWEI_EmotionUI_9.1.0_27". With only the API level set, the empty version leaves
        // "HUAWEI__27".
        if (hasAnyValue(emuiVersion, emuiApiLevel)) {
            String os = "HUAWEI" + SEPARATOR + emuiVersion;
            if (!TextUtils.isEmpty(emuiApiLevel)) {
                os = os + SEPARATOR + emuiApiLevel;
            }
            RomBrand brand = RomBrand.EMUI;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs(os);
            return brand;
        }

        String meizuModel = getPropByReflection(spClazz, getMethod, meizuModelKey);
        if (hasMeizuSignal(meizuModel)) {
            String displayId = getPropByReflection(spClazz, getMethod, displayIdKey);
            String meizuOs = "Flyme" + SEPARATOR + displayId;
            if (!TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme")) {
                meizuOs = displayId;
            }
            RomBrand brand = RomBrand.MEIZU;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs(meizuOs);
            return brand;
        }

        String oppoVersion = getPropByReflection(spClazz, getMethod, oppoVersionKey);
        if (!TextUtils.isEmpty(oppoVersion)) {
            RomBrand brand = RomBrand.OPPO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("COLOROS" + SEPARATOR + oppoVersion);
            return brand;
        }

        String vivoVersion = getPropByReflection(spClazz, getMethod, vivoOsVersionKey);
        String vivoDisplayId = getPropByReflection(spClazz, getMethod, vivoDisplayIdKey);
        // The os string uses only the display id, even when only the version property was set.
        // Version "3.0" with an empty display id gives "FUNTOUCH_".
        if (!TextUtils.isEmpty(vivoVersion) || !TextUtils.isEmpty(vivoDisplayId)) {
            RomBrand brand = RomBrand.VIVO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("FUNTOUCH" + SEPARATOR + vivoDisplayId);
            return brand;
        }

        // SAMSUNG is chosen from Build.BRAND alone, with no property check. Fingerprint and rom id
        // are appended whatever their contents, so an empty rom id leaves a trailing "_".
        if (isSamsung(Build.BRAND)) {
            String fpInfo = getPropByReflection(spClazz, getMethod, fingerprintKey);
            String samsungRomId = getPropByReflection(spClazz, getMethod, romIdKey);
            RomBrand brand = RomBrand.SAMSUNG;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("SAMSUNG" + SEPARATOR + fpInfo + SEPARATOR + samsungRomId);
            return brand;
        }

        String lenovoVersion = getPropByReflection(spClazz, getMethod, lenovoSeriesKey);
        if (!TextUtils.isEmpty(lenovoVersion)) {
            // The series property is used only as a signal. The os suffix is the incremental build
            // version read through getprop, which is null when getprop lacks it and then
            // concatenates as "VIBE_null".
            lenovoVersion = getPropFromShell(incrementalVersionKey);
            RomBrand brand = RomBrand.VIBE;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("VIBE" + SEPARATOR + lenovoVersion);
            return brand;
        }

        String nubiaVersion = getPropByReflection(spClazz, getMethod, nubiaRomNameKey);
        if (!TextUtils.isEmpty(nubiaVersion)) {
            // The rom name only triggers this branch. The os suffix comes from the rom code
            // property, read through the shell parser.
            nubiaVersion = getPropFromShell(nubiaRomCodeKey);
            RomBrand brand = RomBrand.NUBIA;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("NUBIA" + SEPARATOR + nubiaVersion);
            return brand;
        }

        String htcVersion = getPropByReflection(spClazz, getMethod, htcRomVersionKey);
        if (!TextUtils.isEmpty(htcVersion)) {
            // The build description comes from the shell parser. When getprop does not list it,
            // the null concatenates as the text "null" at the end of os.
            String description = getPropFromShell(buildDescriptionKey);
            RomBrand brand = RomBrand.HTC;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("HTC" + SEPARATOR + htcVersion + SEPARATOR + description);
            return brand;
        }

        String tclVersion = getPropByReflection(spClazz, getMethod, lewaVersionKey);
        if (!TextUtils.isEmpty(tclVersion)) {
            // Uses the same display id property as the MEIZU rule, but reads it through getprop
            // instead of reflection.
            String tclDisplayId = getPropFromShell(displayIdKeyTwo);
            RomBrand brand = RomBrand.TCL;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("TCL" + SEPARATOR + tclVersion + SEPARATOR + tclDisplayId);
            return brand;
        }

        String amigoVersion = getPropByReflection(spClazz, getMethod, gnRomVersionKey);
        if (!TextUtils.isEmpty(amigoVersion)) {
            String amigoDisplayId = getPropFromShell(displayIdKeyThree);
            RomBrand brand = RomBrand.AMIGO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("AMIGO" + SEPARATOR + amigoVersion + SEPARATOR + amigoDisplayId);
            return brand;
        }

        String smartisanVersion = getPropByReflection(spClazz, getMethod, smartisanVersionKey);
        if (!TextUtils.isEmpty(smartisanVersion)) {
            RomBrand brand = RomBrand.SMARTISAN;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("SMARTISAN" + SEPARATOR + smartisanVersion);
            return brand;
        }

        String didoVersion = getPropByReflection(spClazz, getMethod, gnRomVersionKeyTwo);
        if (!TextUtils.isEmpty(didoVersion)) {
            RomBrand brand = RomBrand.DIDO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("DIDO" + SEPARATOR + didoVersion);
            return brand;
        }

        String fpInfo = getPropByReflection(spClazz, getMethod, fingerprintKey);
        String romId = getPropByReflection(spClazz, getMethod, romIdKey);
        // Both values must be non-empty. Otherwise null is returned, and detectBrand then repeats
        // every rule through the shell path before settling on UNKNOWN.
        if (!TextUtils.isEmpty(fpInfo) && !TextUtils.isEmpty(romId)) {
            RomBrand brand = RomBrand.UNKNOWN;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs(fpInfo + SEPARATOR + romId);
            return brand;
        }

        return null;
    }

    @NonNull
    private RomBrand detectByShell() {
        // The shell path applies the same rules, except that OPPO and VIVO are tested before
        // MEIZU. Every property read here launches a new getprop process and parses its whole
        // output, and a property getprop does not list comes back as null, not "".
        String miuiVersion = getPropFromShell(miuiVersionKey);
        if (!TextUtils.isEmpty(miuiVersion)) {
            RomBrand brand = RomBrand.MIUI;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("MIUI" + SEPARATOR + miuiVersion);
            return brand;
        }

        String emuiVersion = getPropFromShell(emuiVersionKey);
        String emuiApiLevel = getPropFromShell(emuiApiLevelKey);
        if (hasAnyValue(emuiVersion, emuiApiLevel)) {
            // A null version concatenates as the text "null". For example, a missing version with
            // API level "27" gives "HUAWEI_null_27".
            String os = "HUAWEI" + SEPARATOR + emuiVersion;
            if (!TextUtils.isEmpty(emuiApiLevel)) {
                os = os + SEPARATOR + emuiApiLevel;
            }
            RomBrand brand = RomBrand.EMUI;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs(os);
            return brand;
        }

        String oppoVersion = getPropFromShell(oppoVersionKey);
        if (!TextUtils.isEmpty(oppoVersion)) {
            RomBrand brand = RomBrand.OPPO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("COLOROS" + SEPARATOR + oppoVersion);
            return brand;
        }

        String vivoVersion = getPropFromShell(vivoOsVersionKey);
        String vivoDisplayId = getPropFromShell(vivoDisplayIdKey);
        if (!TextUtils.isEmpty(vivoVersion) || !TextUtils.isEmpty(vivoDisplayId)) {
            RomBrand brand = RomBrand.VIVO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("FUNTOUCH" + SEPARATOR + vivoDisplayId);
            return brand;
        }

        String meizuModel = getPropFromShell(meizuModelKey);
        if (hasMeizuSignal(meizuModel)) {
            String displayId = getPropFromShell(displayIdKey);
            String meizuOs = "Flyme" + SEPARATOR + displayId;
            if (!TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme")) {
                meizuOs = displayId;
            }
            RomBrand brand = RomBrand.MEIZU;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs(meizuOs);
            return brand;
        }

        // As in the reflection path, Build.BRAND alone selects SAMSUNG. Here each missing property
        // appears as "null" in os.
        if (isSamsung(Build.BRAND)) {
            String fpInfo = getPropFromShell(fingerprintKey);
            String samsungRomId = getPropFromShell(romIdKey);
            RomBrand brand = RomBrand.SAMSUNG;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("SAMSUNG" + SEPARATOR + fpInfo + SEPARATOR + samsungRomId);
            return brand;
        }

        String lenovoVersion = getPropFromShell(lenovoSeriesKey);
        if (!TextUtils.isEmpty(lenovoVersion)) {
            lenovoVersion = getPropFromShell(incrementalVersionKey);
            RomBrand brand = RomBrand.VIBE;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("VIBE" + SEPARATOR + lenovoVersion);
            return brand;
        }

        String nubiaVersion = getPropFromShell(nubiaRomNameKey);
        if (!TextUtils.isEmpty(nubiaVersion)) {
            nubiaVersion = getPropFromShell(nubiaRomCodeKey);
            RomBrand brand = RomBrand.NUBIA;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("NUBIA" + SEPARATOR + nubiaVersion);
            return brand;
        }

        String htcVersion = getPropFromShell(htcRomVersionKey);
        if (!TextUtils.isEmpty(htcVersion)) {
            String description = getPropFromShell(buildDescriptionKey);
            RomBrand brand = RomBrand.HTC;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("HTC" + SEPARATOR + htcVersion + SEPARATOR + description);
            return brand;
        }

        String tclVersion = getPropFromShell(lewaVersionKey);
        if (!TextUtils.isEmpty(tclVersion)) {
            String tclDisplayId = getPropFromShell(displayIdKeyTwo);
            RomBrand brand = RomBrand.TCL;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("TCL" + SEPARATOR + tclVersion + SEPARATOR + tclDisplayId);
            return brand;
        }

        String amigoVersion = getPropFromShell(gnRomVersionKey);
        if (!TextUtils.isEmpty(amigoVersion)) {
            String amigoDisplayId = getPropFromShell(displayIdKeyThree);
            RomBrand brand = RomBrand.AMIGO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("AMIGO" + SEPARATOR + amigoVersion + SEPARATOR + amigoDisplayId);
            return brand;
        }

        String smartisanVersion = getPropFromShell(smartisanVersionKey);
        if (!TextUtils.isEmpty(smartisanVersion)) {
            RomBrand brand = RomBrand.SMARTISAN;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("SMARTISAN" + SEPARATOR + smartisanVersion);
            return brand;
        }

        String didoVersion = getPropFromShell(gnRomVersionKeyTwo);
        if (!TextUtils.isEmpty(didoVersion)) {
            RomBrand brand = RomBrand.DIDO;
            brand.setBrand(Build.BRAND);
            brand.setModel(Build.MODEL);
            brand.setManufacturer(Build.MANUFACTURER);
            brand.setOs("DIDO" + SEPARATOR + didoVersion);
            return brand;
        }

        // Reached when no vendor rule matched. Fingerprint and rom id are joined without checks,
        // so a missing rom id gives something like "<fingerprint>_null".
        RomBrand brand = RomBrand.UNKNOWN;
        brand.setBrand(Build.BRAND);
        brand.setModel(Build.MODEL);
        brand.setManufacturer(Build.MANUFACTURER);
        brand.setOs(getPropFromShell(fingerprintKey) + SEPARATOR + getPropFromShell(romIdKey));
        return brand;
    }

    /**
     * Returns null for an empty key, for a key not found in getprop output, and for any Throwable.
     * A property listed with an empty value returns "".
     */
    private String getPropFromShell(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Map<String, String> props = new HashMap<>();
            // getprop prints one property per line in the form "[key]: [value]". sh -c runs it as
            // a single command string.
            ArrayList<String> lines = runCommandLines("/system/bin/sh", "-c", "getprop");
            if (lines != null && lines.size() > 0) {
                // For the line "[ro.build.rom.id]: [abc]", group 1 is "ro.build.rom.id" and group
                // 2 is "abc". The value group may be empty, but the key group needs at least one
                // character.
                Pattern pattern = Pattern.compile("\\[(.+)\\]: \\[(.*)\\]");
                for (String line : lines) {
                    Matcher matcher = pattern.matcher(line);
                    if (!matcher.find()) {
                        continue;
                    }
                    // If the output repeats a key, the later line overwrites the earlier value.
                    // Lines that do not match, such as stderr text, are skipped.
                    props.put(matcher.group(1), matcher.group(2));
                }
            }
            if (props.containsKey(key)) {
                return props.get(key);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * 执行具体的 shell 命令，并返回结果。
     *
     * @param command 需要执行的命令
     * @return 执行结果，String 列表.
     */
    private ArrayList<String> runCommandLines(final String... command) {
        // Stdout and stderr lines go into this one list, stdout first. The list is returned even
        // after a failure, so callers get an empty list, never null.
        final ArrayList<String> result = new ArrayList<String>();

        BufferedReader resultReader = null, errorReader = null;
        try {
            // The process is not waited on. Its output is read until the streams end or a blank
            // line appears.
            Process process = Runtime.getRuntime().exec(command);
            // get command result
            resultReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // readLine returns null at end of stream, and isEmpty treats that the same as a blank
            // line. Reading therefore also stops at the first empty line, and later lines are not
            // collected.
            while (!TextUtils.isEmpty((line = resultReader.readLine()))) {
                result.add(line);
            }

            // get error message
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while (!TextUtils.isEmpty((line = errorReader.readLine()))) {
                result.add(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each reader may still be null if exec or an earlier step failed. closeQuietly checks
            // for that and prints any close error without rethrowing.
            closeQuietly(resultReader);
            closeQuietly(errorReader);
        }

        return result;
    }

    private String getPropByReflection(Class clazz, Method getMethod, String key) {
        String value = null;
        try {
            // get is static, so invoke ignores the receiver passed as clazz. Any failure,
            // including a non-String result, is printed and yields null, which the callers'
            // isEmpty checks treat as absent.
            value = (String) getMethod.invoke(clazz, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Lets the finally block in runCommandLines close both readers even if closing the first one
     * throws.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定义系统属性描述常量信息，用来表示操作系统品牌。
     */
    private final String SEPARATOR = "_";

    /**
     * These keys are shared by both detection paths, so a key changed here changes both.
     */
    private final String miuiVersionKey = "ro.miui.ui.version.name";
    private final String emuiVersionKey = "ro.build.version.emui";
    private final String emuiApiLevelKey = "ro.build.hw_emui_api_level";
    private final String oppoVersionKey = "ro.build.version.opporom";
    private final String vivoOsVersionKey = "ro.vivo.os.version";
    private final String vivoDisplayIdKey = "ro.vivo.os.build.display.id";
    private final String smartisanVersionKey = "ro.smartisan.version";
    private final String meizuModelKey = "ro.meizu.product.model";
    /**
     * Used by the MEIZU rule. displayIdKeyTwo and displayIdKeyThree hold the same property name,
     * for the TCL and AMIGO rules.
     */
    private final String displayIdKey = "ro.build.display.id";
    private final String lenovoSeriesKey = "ro.lenovo.series";
    private final String incrementalVersionKey = "ro.build.version.incremental";
    private final String nubiaRomNameKey = "ro.build.nubia.rom.name";
    private final String nubiaRomCodeKey = "ro.build.nubia.rom.code";
    private final String htcRomVersionKey = "ro.aa.romver";
    private final String buildDescriptionKey = "ro.build.description";
    private final String lewaVersionKey = "ro.lewa.version";
    private final String displayIdKeyTwo = "ro.build.display.id";
    /**
     * gnRomVersionKeyTwo holds this same property name and is used by the DIDO rule.
     */
    private final String gnRomVersionKey = "ro.gn.gnromvernumber";
    private final String displayIdKeyThree = "ro.build.display.id";
    private final String gnRomVersionKeyTwo = "ro.gn.gnromvernumber";
    /**
     * Read together with romIdKey by the SAMSUNG rule and by the final generic and UNKNOWN steps.
     */
    private final String fingerprintKey = "ro.build.fingerprint";
    private final String romIdKey = "ro.build.rom.id";
}
