// Stand-in for Bugsnag's Severity (see Bugsnag.java).
package com.bugsnag.android;

public enum Severity {
    ERROR, WARNING, INFO
}
