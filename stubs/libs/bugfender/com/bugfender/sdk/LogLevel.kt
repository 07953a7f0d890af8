// Stand-in for the Bugfender SDK's LogLevel (com.bugfender.sdk), written from this app's callers:
// the SDK is not served here at a usable version.
package com.bugfender.sdk

/** Log levels from the least to the most severe. */
enum class LogLevel { Debug, Info, Warning, Error }
