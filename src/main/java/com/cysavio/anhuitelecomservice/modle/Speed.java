/*
 * Holds one speed-test record: time, speed, location and type, all as Strings. It implements
 * Serializable with a fixed serialVersionUID, so instances can go through Java serialization. The
 * no-argument constructor leaves every field null for later setters.
 */
package com.cysavio.anhuitelecomservice.modle;

import java.io.Serializable;

public class Speed implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay compatible as long as the fields do not change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String testTime;
    private String testSpeed;
    private String testLocation;
    private String testType;

    public Speed() {
    }

    public Speed(String testTime, String testSpeed, String testLocation, String testType) {
        this.testTime = testTime;
        this.testSpeed = testSpeed;
        this.testLocation = testLocation;
        this.testType = testType;
    }


    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTestSpeed() {
        return testSpeed;
    }

    public void setTestSpeed(String testSpeed) {
        this.testSpeed = testSpeed;
    }

    public String getTestLocation() {
        return testLocation;
    }

    public void setTestLocation(String testLocation) {
        this.testLocation = testLocation;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

}
