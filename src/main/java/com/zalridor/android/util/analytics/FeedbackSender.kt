/*
 * Builds a feedback text from the user's message plus app, device, screen, locale and stored user
 * data, then posts it to the Telegram Bot API's sendMessage method. sendFeedback assembles the
 * text on the caller's thread and hands the builder to SendRunnable, which sends one GET request
 * per entry in chatIds, in list order. Nothing is returned or reported back to the caller.
 */
package com.zalridor.android.util.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.zalridor.android.App
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ScreenUtils
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

object FeedbackSender{

    private val chatIds: List<String> = listOf("TELEGRAM_CHAT_ID")

    @SuppressLint("SimpleDateFormat")
    fun sendFeedback(message: String, context: Context){
        // The message is URL-encoded as UTF-8, so a space in it becomes + and & becomes %26, which
        // cannot end the text parameter; the screen size prints as width x height, e.g. 1080x2340.
        val prefs = App.getInstance().appComponent.getAppPreferences()
        // "%0A" is a URL-encoded line break, the text is sent as a query parameter
        val sb: StringBuilder = StringBuilder()
            .append("Отзыв о новом экране товара")
            .append("%0A")
            .append("%0A")
            .append("Версия приложения: 1.8.15 , код: 270")
            .append("%0A")
            .append("%0A")
            .append("ОС: Android")
            .append("%0A")
            .append("API: ${Build.VERSION.SDK_INT}")
            .append("%0A")
            .append("Устройство: ${Build.BRAND.capitalize(Locale.getDefault())} ${Build.MODEL}")
            .append("%0A")
            .append("Экран: ${ScreenUtils.getOrientedScreenSize(context).let {
                "${it[0]}x${it[1]}"
            }}")
            .append("%0A")
            .append("%0A")
            .append("Пользователь (userId): ${prefs.userId}")
            .append("%0A")
            .append("webmasterid: ${prefs.webmasterId}")
            .append("%0A")
            .append("Первый запуск: ${SimpleDateFormat("dd MMM yyyy").format(prefs.firstOpenTime)}")
            .append("%0A")
            .append("Язык: ${AppUtils.getCurrentLocale().language}")
            .append("%0A")
            .append("%0A")
            .append("Отзыв: ${URLEncoder.encode(message, "UTF-8")}")

        // Android throws NetworkOnMainThreadException for network calls on the main thread, so
        // sending runs on a fresh thread and this method returns at once.
        val thread = Thread(SendRunnable(sb))
        thread.start()
    }

    private class SendRunnable(private val text: StringBuilder) : Runnable {
        override fun run() {
            // A failed request is dropped; the later chat IDs still get theirs.
            chatIds.forEach {chatId ->
                val url = URL("https://api.telegram.org/botTELEGRAM_BOT_TOKEN/sendMessage?chat_id=$chatId&text=$text")
                // the response is read and ignored
                try {
                    // readBytes opens the connection, which issues the GET; with several chat IDs
                    // the requests run one after another on this thread.
                    String(url.readBytes())
                } catch (e: IOException) {
                }
            }
        }
    }


}
