/*
 * A Retrofit API for speed tests: one call streams a large file download, and the other uploads a
 * multipart body. Both are suspend functions that return the raw response body.
 */
package ads.adcore

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

@ApiConfig(baseurl = "http://ipv4.ikoula.testdebit.info/")
interface SpeedTestService {

    @Streaming
    @GET("100M.iso")
    suspend fun download(): ResponseBody

    /**
     * Sends the single part as a multipart POST to the service's root path.
     */
    @Multipart
    @POST("/")
    suspend fun upload(@Part data: MultipartBody.Part): ResponseBody
}
