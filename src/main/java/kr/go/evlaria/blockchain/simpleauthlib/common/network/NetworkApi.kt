/*
 * Opens HTTP or HTTPS connections with redirects enabled and one timeout, copies streams through
 * channels, and resolves URLs against a base. The stream form of fastCopy wraps both streams as
 * channels and delegates to the channel form.
 */
package kr.go.evlaria.blockchain.simpleauthlib.common.network

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLConnection
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.ReadableByteChannel
import java.nio.channels.WritableByteChannel
import javax.net.ssl.HttpsURLConnection

object NetworkApi {

    @Throws(Exception::class)
    fun createConnection(
        link: String,
        timeout: Int,
    ): HttpURLConnection {
        val url = URL(link).toURI().normalize().toURL()
        val isHttps = url.protocol.equals("https", ignoreCase = true)
        val connection: URLConnection = url.openConnection()
        // A scheme other than http or https, such as file, fails this cast.
        val con = if (isHttps) connection as HttpsURLConnection else connection as HttpURLConnection
        con.instanceFollowRedirects = true
        con.connectTimeout = timeout
        con.readTimeout = timeout
        return con
    }

    @Suppress("JoinDeclarationAndAssignment")
    @Throws(IOException::class)
    fun fastCopy(
        src: InputStream,
        dest: OutputStream,
    ) {
        val srcChannel: ReadableByteChannel
        var destChannel: WritableByteChannel
        srcChannel = Channels.newChannel(src)
        destChannel = Channels.newChannel(dest)
        fastCopy(srcChannel, destChannel)
        // Closing the channels also closes the wrapped streams, but neither is closed if the copy
        // throws.
        srcChannel.close()
        destChannel.close()
    }

    @Throws(IOException::class)
    fun fastCopy(
        src: ReadableByteChannel,
        dest: WritableByteChannel,
    ) {
        var length: Int
        val buffer: ByteBuffer
        buffer = ByteBuffer.allocateDirect(16 * 1024)
        while (src.read(buffer).also { length = it } != -1) {
            buffer.flip()
            dest.write(buffer)
            // compact keeps bytes a partial write left unsent at the front for the next pass.
            buffer.compact()
        }
        buffer.flip()
        // Drain whatever is still left in the buffer after end of stream
        while (buffer.hasRemaining()) {
            dest.write(buffer)
        }
    }

    fun hasInternet(): Boolean = Connection.isConnection()

    /**
     * A null or unparsable base makes URI throw, so relativeUrl comes back unchanged.
     */
    fun resolveUrl(
        baseUrl: String?,
        relativeUrl: String,
    ): String = runCatching { URI(baseUrl).resolve(relativeUrl).toString() }.getOrElse { relativeUrl }
}
