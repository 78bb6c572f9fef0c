// Stand-in for the Qualtrics digital SDK's targeting result (the SDK is served by no registry).
// No survey is ever targeted here, so the result never passes.
package com.qualtrics.digital;

public class TargetingResult {

    public boolean passed() {
        return false;
    }
}
