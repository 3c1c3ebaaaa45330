// Stand-in for Microsoft Clarity's config (not served here).
package com.microsoft.clarity;

public class ClarityConfig {
    public final String projectId;

    public ClarityConfig(String projectId) {
        this.projectId = projectId;
    }
}
