/*
 * Gathers stateless helpers that join text pieces, fill maps and bundles, do small integer and
 * float arithmetic, and pass finished messages to Android's Log, a PrintStream, IronSource's
 * IronLog and Logger, or report objects the caller supplies. Many builder helpers share one chain:
 * append parts to the caller's StringBuilder, push its text into a list, buffer, map or log, then
 * return a new StringBuilder, often seeded with the next piece. A caller therefore continues with
 * the returned builder, not the one it passed in. The object holds no fields, so order matters
 * only within one caller's chain of builders and lists.
 */
package ads.logutil

import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import com.applovin.impl.rc
import com.applovin.impl.sdk.k_2
import com.applovin.impl.sdk.t
import com.applovin.impl.uj
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.adapters.ByteDanceMediationAdapter
import com.ironsource.a0
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.sdk.utils.Logger
import com.ironsource.y
import com.mbridge.msdk.c.g_2
import com.mbridge.msdk.c.h_2
import com.mbridge.msdk.foundation.controller.c
import com.mbridge.msdk.foundation.same.report.s
import com.mbridge.msdk.foundation.tools.ad
import com.mbridge.msdk.foundation.tools.ai
import app.sdk.DeviceInfo
import app.callback.ApiClient
import sdk.BaseSdk
import app.util.ResourceUtil
import java.io.PrintStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Shared helpers that build strings, maps and log messages.
 */
object MessageUtils {

    /**
     * Reads the wall clock through a new Date, so the value equals System.currentTimeMillis() and
     * moves if the device clock is changed.
     */
    fun getCurrentTime(): Long = java.util.Date().time
    /**
     * Loads the named properties through ResourceUtil on every call and compares the entry for key
     * with value; the !! throws NullPointerException when the key is absent, so a missing key is
     * an error, not false.
     */
    @JvmStatic
    fun isPrefValueEqual(ctx: android.content.Context, propertiesName: String, key: String, value: String): Boolean = ResourceUtil.loadProperties(ctx, propertiesName)[key]!! == value
    /**
     * Strips every leading and trailing char whose code is at most U+0020, as Java's String.trim
     * does, rather than Kotlin's whitespace-aware trim(); for example "\t ab \n" becomes "ab".
     */
    @JvmStatic
    fun getTrimmedText(et: android.widget.EditText): String = et.text.toString().trim { it <= ' ' }
    /**
     * Counts UTF-16 code units of the untrimmed text, so surrounding spaces count and an emoji
     * counts as 2.
     */
    @JvmStatic
    fun getTextLength(tv: android.widget.EditText): Int = tv.text.toString().length
    /**
     * TextUtils.equals treats two nulls as equal, so a null name matches when the node's value is
     * null too.
     */
    fun isNameEqual(node: com.bytedance.sdk.component.adexpress.dynamic.ARY.dHz, name: String?): Boolean = android.text.TextUtils.equals(node.zKj().zXS(), name)

    /**
     * Completes sb with text1 and text2, adds its text and then nextText as two separate list
     * entries, and returns an empty builder; e.g. sb "a=", text1 "1", text2 ";" adds "a=1;" and
     * then nextText.
     */
    @JvmStatic
    fun appendAndAddTwo(sb: StringBuilder, text1: String, text2: String, values: MutableList<String>, nextText: String): StringBuilder {
        sb.append(text1)
        sb.append(text2)
        values.add(sb.toString())
        values.add(nextText)
        return StringBuilder()
    }
    /**
     * Unlike appendAndAddTwo, nextText is not added to the list but seeds the returned builder, so
     * it becomes the start of the next entry the caller completes.
     */
    @JvmStatic
    fun appendAndAddToList(sb: StringBuilder, text1: String, text2: String, values: MutableList<String>, nextText: String): StringBuilder {
        sb.append(text1)
        sb.append(text2)
        values.add(sb.toString())
        return StringBuilder().append(nextText)
    }
    /**
     * Single-text form of appendAndAddToList: the list gets sb plus text, and the new builder
     * starts with nextText.
     */
    @JvmStatic
    fun appendAndListAdd(sb: StringBuilder, text: String, values: MutableList<String>, nextText: String): StringBuilder {
        sb.append(text)
        values.add(sb.toString())
        return StringBuilder().append(nextText)
    }
    /**
     * Completes sb1 with id and copies its text into sb2 instead of a list; sb1 keeps its
     * contents, and the returned builder, seeded with suffix, is separate from both.
     */
    fun appendAndBuild(sb1: StringBuilder, id: Int, sb2: StringBuilder, suffix: String): StringBuilder {
        sb1.append(id)
        sb2.append(sb1.toString())
        return StringBuilder().append(suffix)
    }
    /**
     * Integer.toHexString gives the unsigned two's-complement form without leading zeros, so 255
     * appends "ff" and -1 appends "ffffffff".
     */
    fun appendHex(hash: Int, sb: StringBuilder): String {
        sb.append(Integer.toHexString(hash))
        return sb.toString()
    }
    fun appendStringsInt(sb: StringBuilder, a: String, b: String, value: Int): String {
        sb.append(a)
        sb.append(b)
        sb.append(value)
        return sb.toString()
    }
    @JvmStatic
    fun appendIntString(sb: StringBuilder, value: Int, text: String): String {
        sb.append(value)
        sb.append(text)
        return sb.toString()
    }
    fun appendIntChar(sb: StringBuilder, value: Int, ch: Char): String {
        sb.append(value)
        sb.append(ch)
        return sb.toString()
    }
    /**
     * Returns nothing; the caller reads the combined text from sb afterwards, as with
     * appendQuadStrings and appendStringCharString.
     */
    fun appendIntStringInt(sb: StringBuilder, first: Int, text: String, second: Int, suffix: String) {
        sb.append(first)
        sb.append(text)
        sb.append(second)
        sb.append(suffix)
    }
    fun appendStringChar(sb: StringBuilder, text: String, ch: Char): String {
        sb.append(text)
        sb.append(ch)
        return sb.toString()
    }
    fun appendToBuffer(sb: StringBuilder, value: Int, text: String, buffer: StringBuffer, suffix: String): StringBuilder {
        sb.append(value)
        sb.append(text)
        buffer.append(sb.toString())
        return StringBuilder().append(suffix)
    }
    fun appendToBufferPair(sb: StringBuilder, first: String?, second: String, buffer: StringBuffer, suffix: String): StringBuilder {
        sb.append(first)
        sb.append(second)
        buffer.append(sb.toString())
        return StringBuilder().append(suffix)
    }
    fun appendToBuilder(sb: StringBuilder, text: String, target: StringBuilder, suffix: String): StringBuilder {
        sb.append(text)
        target.append(sb.toString())
        return StringBuilder().append(suffix)
    }
    fun appendTwoStrings(sb: StringBuilder, a: String, b: String): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }
    fun appendQuadStrings(sb: StringBuilder, a: String, b: String, c: String, d: String) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
    }
    fun appendThreeStrings(sb: StringBuilder, a: String, b: String, c: String): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }
    fun appendFourStrings(sb: StringBuilder, a: String, b: String, c: String, d: String): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        return sb.toString()
    }
    fun appendLongString(sb: StringBuilder, value: Long, text: String): String {
        sb.append(value)
        sb.append(text)
        return sb.toString()
    }
    /**
     * Appends the runtime class name of the boxed number, not its value; an Int 3 appends
     * "java.lang.Integer".
     */
    fun appendClassName(number: Number, sb: StringBuilder, text: String): String {
        sb.append(number.javaClass.name)
        sb.append(text)
        return sb.toString()
    }
    fun appendBoolChar(sb: StringBuilder, value: Boolean, ch: Char): String {
        sb.append(value)
        sb.append(ch)
        return sb.toString()
    }
    fun appendStringCharString(sb: StringBuilder, a: String, ch: Char, b: String) {
        sb.append(a)
        sb.append(ch)
        sb.append(b)
    }
    /**
     * positionDescription is a short text of the parser's current state with line and column,
     * useful for pointing at the spot in a parse error message.
     */
    fun appendParserPosition(parser: org.xmlpull.v1.XmlPullParser, sb: StringBuilder, text: String): String {
        sb.append(parser.positionDescription)
        sb.append(text)
        return sb.toString()
    }
    /**
     * Lookup and invoke run on every call; if the method cannot be found, NoSuchMethodException
     * reaches the caller, an exception thrown inside it arrives wrapped in
     * InvocationTargetException, and a null result is appended as "null".
     */
    fun appendExceptionLabel(recyclerView: androidx.recyclerview.widget.RecyclerView, sb: StringBuilder): String {
        // exceptionLabel is package-private in RecyclerView, so it is reached by reflection.
        sb.append(androidx.recyclerview.widget.RecyclerView::class.java.getDeclaredMethod("exceptionLabel").apply { isAccessible = true }.invoke(recyclerView))
        return sb.toString()
    }
    fun appendFormatLabel(format: com.applovin.mediation.MaxAdFormat, sb: StringBuilder, suffix: String) {
        sb.append(format.label)
        sb.append(suffix)
    }
    /**
     * Same chain as appendAndAddTwo with DeviceInfo's locale tag as the first part: the list gets
     * locale plus text, then tail, and the returned builder starts with head.
     */
    @JvmStatic
    fun appendLocaleAndAdd(context: android.content.Context, sb: StringBuilder, text: String, values: MutableList<String>, tail: String, head: String): StringBuilder {
        sb.append(DeviceInfo.getLocaleTag(context))
        sb.append(text)
        values.add(sb.toString())
        values.add(tail)
        return StringBuilder().append(head)
    }
    /**
     * Hands the caller's list to ApiClient.sortAndConcat as is, so whether the list is reordered
     * depends on that method.
     */
    @JvmStatic
    fun appendListResult(formatter: ApiClient, values: MutableList<String>, sb: StringBuilder, head: String) {
        sb.append(formatter.sortAndConcat(values))
        sb.append(head)
    }
    /**
     * The list entry holds the encoded system version plus tail, never the raw version text; the
     * returned builder starts with head.
     */
    @JvmStatic
    fun appendEncodedAndAdd(systemVersion: String, sb: StringBuilder, tail: String, values: MutableList<String>, head: String): StringBuilder {
        sb.append(ResourceUtil.encode(systemVersion))
        sb.append(tail)
        values.add(sb.toString())
        return StringBuilder().append(head)
    }
    /**
     * date.time is the raw millisecond count since the epoch, so the entry holds a long number
     * followed by text, not a formatted date.
     */
    @JvmStatic
    fun appendDateAndAdd(date: java.sql.Date, sb: StringBuilder, text: String, values: MutableList<String>, head: String): StringBuilder {
        sb.append(date.time)
        sb.append(text)
        values.add(sb.toString())
        return StringBuilder().append(head)
    }
    /**
     * The concat helpers use Kotlin string concatenation, which calls toString on each non-string
     * part; concatInt("n=", 5) gives "n=5".
     */
    @JvmStatic
    fun concat2(a: String, b: String): String = a + b
    fun concat3(a: String, b: String, c: String): String = a + b + c
    fun concat4(a: String, b: String, c: String, d: String): String = a + b + c + d
    fun concat5(a: String, b: String, c: String, d: String, e: String): String = a + b + c + d + e
    fun concatInt(text: String, value: Int): String = text + value
    fun concatLong(text: String, value: Long): String = text + value
    fun concatChar(text: String, ch: Char): String = text + ch
    fun concatStringChar(a: String, b: String, ch: Char): String = a + b + ch
    fun concatStringIntString(a: String, value: Int, b: String): String = a + value + b
    fun concatLongString(a: String, value: Long, b: String): String = a + value + b
    fun concatFiveMixed(a: String, value1: Int, b: String, value2: Int, c: String): String = a + value1 + b + value2 + c
    fun concatStringIntStringInt(a: String, value1: Int, b: String, value2: Int): String = a + value1 + b + value2
    /**
     * The fragment contributes its toString() output, not a tag or id chosen by the caller.
     */
    fun concatFragment(text: String, fragment: androidx.fragment.app.Fragment, suffix: String): String = text + fragment + suffix
    fun concatUri(text: String, uri: android.net.Uri): String = text + uri
    /**
     * Concatenation already yields a String, so toString() changes nothing; a null value appears
     * as the text "null".
     */
    fun concatObjectToString(text: String, value: Any?): String = (text + value).toString()
    fun dpToPx(dp: Float): Int = ai.a(c.l().c(), dp)
    /**
     * Each single call is synchronized, but iterating over the map still needs a synchronized
     * block on the map itself, as Collections.synchronizedMap requires.
     */
    fun newSyncMap(): MutableMap<Any?, Any?> = Collections.synchronizedMap(HashMap())
    fun newSingleMap(key: String, value: String): HashMap<String, String> = HashMap<String, String>().apply { put(key, value) }
    /**
     * When key1 equals key2 the second put wins and the map holds one entry.
     */
    @JvmStatic
    fun newMapOfTwo(
        key1: String,
        value1: String,
        key2: String,
        value2: String,
    ): HashMap<String, Any?> = HashMap<String, Any?>().apply {
        put(key1, value1)
        put(key2, value2)
    }
    /**
     * Copies source first, so later changes to source don't show through; any write through the
     * result throws UnsupportedOperationException.
     */
    fun newUnmodifiableMap(source: HashMap<Any?, Any?>): MutableMap<Any?, Any?> = Collections.unmodifiableMap(HashMap(source))
    @JvmStatic
    fun newBuilderFrom(text: String): StringBuilder = StringBuilder().append(text)
    fun newBundleWithString(key: String, value: String): Bundle = Bundle().apply { putString(key, value) }
    /**
     * Stores the computed value under key in the caller's map, replacing any earlier entry for
     * that key.
     */
    fun putRuleEntry(rule: Int, resourceId: Int, rules: MutableMap<Any?, Any?>, key: y) {
        rules[key] = a0.a(rule, resourceId)
    }
    /**
     * toInt throws NumberFormatException for text such as "12a" or "3000000000" (beyond Int
     * range), and the map is then left unchanged because the put never runs.
     */
    @JvmStatic
    fun putParsedInt(value: String, map: HashMap<String, Any?>, key: String) {
        map[key] = value.toInt()
    }
    /**
     * Puts run in order, so a repeated key keeps the later value; key1 equal to key4 leaves
     * value4. putFourIntEntries below behaves identically.
     */
    fun putFourIntKeys(
        value1: Int,
        map: HashMap<String, Int>,
        key1: String,
        value2: Int,
        key2: String,
        value3: Int,
        key3: String,
        value4: Int,
        key4: String,
    ) {
        map[key1] = value1
        map[key2] = value2
        map[key3] = value3
        map[key4] = value4
    }
    fun putFourIntEntries(
        value1: Int,
        map: HashMap<String, Int>,
        key1: String,
        value2: Int,
        key2: String,
        value3: Int,
        key3: String,
        value4: Int,
        key4: String,
    ) {
        map[key1] = value1
        map[key2] = value2
        map[key3] = value3
        map[key4] = value4
    }
    /**
     * The returned empty StringBuilder has no link to the map; it only lets callers start a new
     * chain.
     */
    @JvmStatic
    fun putTwoEntries(map: HashMap<String, Any?>, key1: String, value1: String, key2: String, value2: String): StringBuilder {
        map.put(key1, value1)
        map.put(key2, value2)
        return StringBuilder()
    }
    @JvmStatic
    fun putTwoInMap(map: HashMap<String, Any?>, key1: String, value1: String, key2: String, value2: String): StringBuilder =
        putTwoEntries(map, key1, value1, key2, value2)
    /**
     * The map receives a snapshot of sb's text, so later appends to sb don't change the stored
     * value.
     */
    fun putBuilderEntry(sb: StringBuilder, text1: String, text2: String, map: HashMap<String, Any?>, key: String) {
        sb.append(text1)
        sb.append(text2)
        map.put(key, sb.toString())
    }
    @JvmStatic
    fun putLocaleAndValue(context: android.content.Context, map: MutableMap<String, Any?>, localeKey: String, valueKey: String, valueData: String) {
        map[localeKey] = DeviceInfo.getLocaleTag(context)
        map[valueKey] = valueData
    }
    /**
     * Int arithmetic wraps on overflow, so the result can be negative; "a" hashes to 97, offset 3,
     * multiplier 31 gives (97 + 3) * 31 = 3100.
     */
    fun hashMix(text: String, offset: Int, multiplier: Int): Int = (text.hashCode() + offset) * multiplier

    /**
     * The hash of the tail from start serves as the anchor id for the rule; "@+id/x" with start 5
     * uses the hash of "x", 120, and a start past the end throws StringIndexOutOfBoundsException.
     */
    fun addRuleHash(text: String, start: Int, layoutParams: RelativeLayout.LayoutParams, rule: Int) {
        layoutParams.addRule(rule, text.substring(start).hashCode())
    }

    /**
     * capacity only presizes the buffer and does not limit the length; a negative capacity throws
     * NegativeArraySizeException.
     */
    fun buildWithCapacity(capacity: Int, text: String, value: Int): String = StringBuilder(capacity).append(text).append(value).toString()
    @JvmStatic
    fun buildStringIntString(text1: String, value: Int, text2: String): StringBuilder = StringBuilder().append(text1).append(value).append(text2)
    fun buildStringLongString(text1: String, value: Long, text2: String): StringBuilder = StringBuilder().append(text1).append(value).append(text2)
    fun buildStringIntStringIntString(
        text1: String,
        value1: Int,
        text2: String,
        value2: Int,
        text3: String,
    ): StringBuilder = StringBuilder().append(text1).append(value1).append(text2).append(value2).append(text3)
    fun buildRequest(url: String): s = s.a(url).a()
    fun buildTwoStrings(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)
    fun buildThreeStrings(a: String, b: String, c: String): StringBuilder = StringBuilder().append(a).append(b).append(c)
    fun buildFiveStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder = StringBuilder().append(a).append(b).append(c).append(d).append(e)

    /**
     * Copies the value under sourceKey, stored as null when absent, and separately returns the
     * value under defaultKey; the returned value matches the copied one only when the two keys are
     * equal.
     */
    @JvmStatic
    fun copyMapValue(source: Map<String, *>, sourceKey: String, destination: HashMap<String, Any?>, destinationKey: String, defaultKey: String): Any? {
        destination[destinationKey] = source[sourceKey]
        return source[defaultKey]
    }

    /**
     * Formats [format] with the first [count] entries of [args]; [expressionLabel] only names the call for the null check.
     */
    @Suppress("UNUSED_PARAMETER")
    fun formatCopy(args: Array<Any?>, count: Int, format: String, expressionLabel: String): String {
        // Arrays.copyOf pads with nulls when count exceeds args.size and drops extras when it is
        // smaller; String.format uses the default locale, so %f may print a comma as decimal
        // separator.
        return String.format(format, *Arrays.copyOf(args, count))
    }

    /**
     * Multiplication runs before the truncating integer division: value 7, multiplier 3, divisor
     * 2, offset 1 gives 21 / 2 = 10, plus 1 = 11; divisor 0 throws ArithmeticException.
     */
    fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int = value * multiplier / divisor + offset
    /**
     * Shifts value so base maps to offset: value 5, base 2, scale 10, offset 1 gives (5 - 2) * 10
     * + 1 = 31.
     */
    fun scaleRange(
        value: Float,
        base: Float,
        scale: Float,
        offset: Float,
    ): Float = (value - base) * scale + offset
    /**
     * Float division by zero never throws; it yields Infinity, or NaN when value equals base.
     */
    fun divideRange(
        value: Float,
        base: Float,
        divisor: Float,
        offset: Float,
    ): Float = (value - base) / divisor + offset

    /**
     * sb keeps the appended listener text after the call, so reusing sb carries it into the next
     * message.
     */
    fun reportListenerString(sb: StringBuilder, listener: MaxAdListener, reportUtil: t, tag: String) {
        sb.append(listener)
        reportUtil.a(tag, sb.toString())
    }

    /**
     * The Bundle is appended through its toString(), not key by key.
     */
    fun reportAdapterBundle(adapterListener: com.applovin.impl.mediation.g_2, sb: StringBuilder, dataString: String, localInfo: Bundle, reportUtil: t, tag: String) {
        sb.append(com.applovin.impl.mediation.g_2.c(adapterListener))
        sb.append(dataString)
        sb.append(localInfo)
        reportUtil.d(tag, sb.toString())
    }

    fun reportConcat(part1: String, part2: String, reportUtil: t, tag: String) {
        reportUtil.a(tag, part1 + part2)
    }

    fun reportThreeStrings(part1: String, part2: String, part3: String, reportUtil: t, tag: String) {
        reportUtil.a(tag, part1 + part2 + part3)
    }

    fun logVerbose(part1: String, part2: String, ironLog: com.ironsource.mediationsdk.logger.IronLog) {
        ironLog.verbose(part1 + part2)
    }

    fun logVerboseAppended(sb: StringBuilder, part1: String, part2: String, ironLog: IronLog) {
        sb.append(part1)
        sb.append(part2)
        ironLog.verbose(sb.toString())
    }

    /**
     * PrintStream never throws IOException from println; failures only set its error flag, which
     * checkError() reports.
     */
    @JvmStatic
    fun printConcat(part1: String, part2: String, stream: PrintStream) {
        stream.println(part1 + part2)
    }

    @JvmStatic
    fun printAppended(sb: StringBuilder, text: String, stream: PrintStream) {
        sb.append(text)
        stream.println(sb.toString())
    }

    fun logError(part1: String, part2: String, tag: String) {
        Log.e(tag, part1 + part2)
    }

    fun logDebugWithNumber(text1: String, value: Int, tag: String) {
        rc.d(tag, text1 + value)
    }

    fun logTwoStrings(text1: String, text2: String, tag: String) {
        Log.w(tag, text1 + text2)
    }

    /**
     * Logs text plus the failedServers map through BaseSdk.logDebug but returns tag plus bins, a
     * different map; here tag is only the prefix of the returned string, not a log tag.
     */
    @JvmStatic
    fun logAndConcatMap(sb: StringBuilder, text: String, failedServers: HashMap<*, *>, tag: String, bins: HashMap<*, *>): String {
        sb.append(text)
        sb.append(failedServers)
        BaseSdk.logDebug(sb.toString())
        return tag + bins
    }

    @JvmStatic
    fun logWithMap(text: String, map: HashMap<*, *>) {
        BaseSdk.logDebug(text + map)
    }

    /**
     * A Throwable without a message appends "null", so the log line then names no cause.
     */
    fun logExceptionMessage(t: Throwable, sb: StringBuilder, tag: String) {
        sb.append(t.message)
        ad.a(tag, sb.toString())
    }

    fun logAdapterMessage(sb: StringBuilder, message: String, log: ByteDanceMediationAdapter) {
        sb.append(message)
        log.log(sb.toString())
    }

    fun logIndexed(msg: String, value: Int, tag: String) {
        ad.a(tag, msg + value)
    }

    fun logDebug(part1: String, part2: String, tag: String) {
        rc.d(tag, part1 + part2)
    }

    fun logErrorMessage(part1: String, part2: String, tag: String) {
        ad.b(tag, part1 + part2)
    }

    /**
     * Concatenating the Throwable uses its toString(), which gives class name and message but no
     * stack trace.
     */
    fun logThrowable(msg: String, t: Throwable, tag: String) {
        ad.b(tag, msg + t)
    }

    fun logIronInfo(part1: String, part2: String, part3: String, tag: String) {
        Logger.i(tag, part1 + part2 + part3)
    }

    fun logInfoMessage(part1: String, part2: String, tag: String) {
        ad.a(tag, part1 + part2)
    }

    fun getExtraParameter(sdk: k_2, name: String): Any? {
        return sdk.g0().getExtraParameters().get(name)
    }

    /**
     * TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing; 2
     * SECONDS becomes 2000.
     */
    fun createTimedValue(timeUnit: TimeUnit, delay: Long, message: String): uj {
        return uj.a(message, timeUnit.toMillis(delay))
    }

    fun resolveConfig(conf: h_2): g_2 = conf.b(c.l().k())
}
