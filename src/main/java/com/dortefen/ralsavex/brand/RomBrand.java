package com.dortefen.ralsavex.brand;

/**
 * The ROM families RomDetector tells apart. Each constant carries the brand, model, manufacturer and
 * OS text of the device it was last detected on.
 */
public enum RomBrand {
    MIUI, EMUI, MEIZU, OPPO, VIVO, SAMSUNG, VIBE, NUBIA, HTC, TCL, AMIGO, SMARTISAN, DIDO, UNKNOWN;

    private String brand;
    private String model;
    private String manufacturer;
    private String os;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /** The ROM name and version, e.g. "MIUI_V12". */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
