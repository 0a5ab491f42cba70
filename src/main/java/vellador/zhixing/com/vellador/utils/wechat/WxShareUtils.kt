/*
 * Builds WeChat share requests for plain text, a bitmap or a web link, and sends them through one
 * cached IWXAPI held in the companion object. getWXAPI creates and registers that instance on
 * first use. Every share method dereferences it with !!, so getWXAPI must run before any share.
 * Each share wraps its content in a WXMediaMessage, uses the current time in milliseconds as the
 * transaction, and passes judge straight through as the scene. Link sharing first downloads its
 * thumbnail with getBitMBitmap.
 */
package vellador.zhixing.com.vellador.utils.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import vellador.zhixing.com.vellador.utils.ImageUtil

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class WxShareUtils{
    //分享微信渠道
    companion object {
        private var iwxapi : IWXAPI? = null
        /**
         * Creates the API only on the first call and reuses it afterwards, so the context passed
         * on later calls is ignored.
         */
        fun getWXAPI(context: Context): IWXAPI {
            if (iwxapi == null) {
                iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
                iwxapi!!.registerApp("YOUR_WECHAT_APP_ID")
            }
            return iwxapi!!
        }
        //判断渠道（1为朋友圈，0为好友）
        var WECHAT_MOMENT=1
        var WECHAT_FRIEND=0
        /**
         * judge is used as-is for the scene, so WECHAT_FRIEND (0) sends to a chat and
         * WECHAT_MOMENT (1) posts to Moments.
         */
        fun WxTextShare(context: Context,text:String,judge:Int){
            val textObj = WXTextObject()
            textObj.text = text
            val msg = WXMediaMessage()
            msg.mediaObject = textObj
            msg.description = text
            var req=SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = judge
            iwxapi!!.sendReq(req)

        }
        fun WxBitmapShare(context: Context,bitmap: Bitmap,judge:Int){
            var imgObj = WXImageObject(bitmap)
            var msg=WXMediaMessage()
            msg.mediaObject=imgObj
            // Shrinks the image to a 50x50 thumbnail; the source bitmap is recycled right after,
            // so callers must not use it again.
            var bitmapNew= Bitmap.createScaledBitmap(bitmap, 50, 50, true)
            bitmap.recycle()
            msg.thumbData=ImageUtil.bmpToByteArray(bitmapNew, true)
            var req=SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = judge
            iwxapi!!.sendReq(req)
        }
        fun WxUrlShare(context: Context,url:String,title:String,description:String,imgUrl:String,judge:Int){
            // This download blocks the calling thread; a null result only means the message is
            // sent without thumbData.
            var bitmap=getBitMBitmap(imgUrl)
            //分享url
            var webpage=WXWebpageObject()
            webpage.webpageUrl=url
            var msg=WXMediaMessage(webpage)
            msg.title=title
            msg.description=description
            //判断bitmap是否为null
            if (bitmap!=null){
                val bitmapNew= Bitmap.createScaledBitmap(bitmap, 50, 50, true)
                bitmap.recycle()
                msg.thumbData = ImageUtil.bmpToByteArray(bitmapNew, true)
            }else{
                //无缩略图时直接分享
            }
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene=judge
            iwxapi!!.sendReq(req)
        }
        /**
         * 获取网络图片
         *
         * @param urlpath 图片的URL地址
         * @return bitmap 返回的bitmap对象，失败时为null
         */
        fun getBitMBitmap(urlpath:String):Bitmap? {
            // Stays null unless decoding succeeds: an IOException is printed and swallowed, and
            // BitmapFactory.decodeStream also returns null for data it cannot decode.
            var bitmap:Bitmap?=null
            var conn:URLConnection?=null
            try {
                val url=URL(urlpath);
                conn=url.openConnection();
                conn.connect();
                bitmap= conn.getInputStream().use { inputstream -> BitmapFactory.decodeStream(inputstream) };
            }catch (e: IOException){
                e.printStackTrace();
            }finally {
                (conn as? HttpURLConnection)?.disconnect()
            }
            return bitmap;
        }

    }
}
