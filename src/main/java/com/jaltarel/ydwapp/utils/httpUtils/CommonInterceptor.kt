/*
 * Adds a token header and a form content type to every request, then reads a copy of the JSON
 * reply and sends the app to login when its code is 401 or 403. The caller always gets the
 * original response back.
 */
package com.jaltarel.ydwapp.utils.httpUtils

import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.bean.RespStateBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求参数拦截
 */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var url
                = request.url().newBuilder()
                .build()
        // With no signed-in user or no token, the header is still sent, with an empty value.
        val token = App.instance.userInfo?.token
        val response = chain.proceed(request.newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .addHeader("token", token ?: "")
                .method(request.method(), request.body())
                .url(url)
                .build())

        try {   //其中的s即为获得到的服务器响应字符串,之后就可以对这个json格式的字符串进行解析.
            val charset = Charset.forName("UTF-8")
            // peekBody copies the body without consuming it, so the caller can still read the real
            // response afterwards.
            val responseBody = response.peekBody(Long.MAX_VALUE)
            val reader = BufferedReader(InputStreamReader(responseBody.byteStream(), charset))

            val s = StringBuilder()
            var line = reader.readLine()
            do {
                s.append(line)
                line = reader.readLine()
            } while (line != null)
            //获取响应数据
            if (s.toString() != null) {
                // Only the code field of RespStateBean is checked, so any JSON reply shape can be
                // parsed here.
                val regex = Gson().fromJson(s.toString(), RespStateBean::class.java)
                //根据获取的状态码,根据需要,决定接下来的操作.例如401为授权过期,重新登录
                if (regex.code == 401 || regex.code == 403) {
                    App.instance.startToLogin(regex.code)
                    throw  IOException()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response

    }
}
