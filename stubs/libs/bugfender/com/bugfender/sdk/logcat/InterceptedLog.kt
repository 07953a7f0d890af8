// Stand-in for the Bugfender SDK's InterceptedLog (com.bugfender.sdk.logcat), written from this
// app's callers: the SDK is not served here at a usable version.
package com.bugfender.sdk.logcat

import com.bugfender.sdk.LogLevel

/** One line of the device log, as handed to a log filter. */
class InterceptedLog(val level: LogLevel, val tag: String, val text: String)
