// Stand-in for the Qualtrics digital SDK's targeting callback (the SDK is served by no registry).
package com.qualtrics.digital;

public interface IQualtricsCallback {

    void run(TargetingResult result);
}
