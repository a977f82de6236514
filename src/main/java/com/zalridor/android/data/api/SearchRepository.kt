/*
 * Fetches product search data two ways: GraphQL category searches through Apollo, and live
 * suggestions over a Socket.IO websocket. Each public method wraps its asynchronous work in
 * Single.create, so nothing is sent until the Single is subscribed. The callback classes or socket
 * listeners then turn the reply into one success or error. Paging and filtering share
 * CategorySearchQuery but fill different inputs. Suggestions use one socket at a time, kept in the
 * socket field and replaced on every call.
 */
package com.zalridor.android.data.api

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.zalridor.android.CategorySearchQuery
import com.zalridor.android.data.source.remote.model.search.SuggestResult
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.search.SearchQueryParameters
import com.zalridor.android.view.search.adapter.SortType
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import timber.log.Timber

class SearchRepository(
    private val apolloClient: ApolloClient,
    private val searchApi: SalesCallback
) {

    @Volatile
    private lateinit var socket: Socket

    /**
     * Loads a following page. Only the query and the token are sent, and category and order are
     * left out of the request rather than sent as null.
     */
    fun fetchResultsPage(query: String, nextPageToken: String): Single<CategorySearchQuery.Data> {
        return Single.create { emitter ->
            apolloClient.query(
                CategorySearchQuery(
                    query = query,
                    id = Input.absent(),
                    nextPageToken = Input.fromNullable(nextPageToken),
                    order = Input.absent()
                )
            ).enqueue(QueryCallback(emitter))
        }
    }

    //SOCKETS
    fun fetchSuggestions(query: String): Single<List<SuggestResult>> {
        return Single.create {
            val options = IO.Options()
            options.transports = arrayOf("websocket")
            // Each call opens its own connection and never reconnects, so a dropped link ends the
            // request through the disconnect listener instead of retrying.
            options.forceNew = true
            options.reconnection = false
            options.multiplex = true
            // Closes the previous call's socket before replacing it. If that socket had connected,
            // closing it runs that call's disconnect listener, so an earlier Single still waiting
            // ends with its error.
            if (::socket.isInitialized)
                socket.disconnect()

            socket = IO.socket(RemoteConfigManager.suggestionsEndpoint, options)
            // Captured locally so the cancel action and the listeners keep acting on this call's
            // socket even after a later call reassigns the field.
            val current = socket
            // Disposing the Single, for example when the subscriber unsubscribes, closes this
            // socket.
            it.setCancellable { current.disconnect() }

            //connect listener
            socket.on("connect", SocketConnectListener)
            //get suggestions and call observer
            socket.on("suggest") { args ->
                val suggestions = Gson().fromJson(args[0].toString(), Array<SuggestResult>::class.java).toList()
                // The socket is single-use: it closes after the first "suggest" reply, whose first
                // argument is parsed as a JSON array of SuggestResult. The result goes out first,
                // as disconnecting calls the disconnect listener below at once.
                it.onSuccess(suggestions)
                current.disconnect()
            }
            socket.on(Socket.EVENT_CONNECT_ERROR) { _ ->
                current.disconnect()
                // The isDisposed check stops a second terminal signal, which RxJava would
                // otherwise pass to its global error handler.
                if (!it.isDisposed) it.onError(Exception("Suggestion socket connect error"))
            }
            //disconnect listener
            socket.on("disconnect", SocketDisconnectListener)
            // Fails the Single if the socket closes before a reply arrives. After onSuccess the
            // emitter is already disposed, so the close caused by the suggest handler is ignored.
            socket.on("disconnect") { _ ->
                if (!it.isDisposed) it.onError(Exception("Suggestion socket disconnected"))
            }

            //connect and emit
            socket.connect()
            // The query is emitted right after connect() returns, without waiting for the connect
            // event.
            socket.emit("suggest", query)
        }
    }

    /**
     * Only logs. Being an object, it is one listener shared by every socket this class creates.
     */
    private object SocketConnectListener : Emitter.Listener {
        override fun call(vararg args: Any?) {
            Timber.d("Socket EVENT_CONNECT")
        }
    }

    /**
     * Only logs, shared across sockets like the connect listener.
     */
    private object SocketDisconnectListener : Emitter.Listener {
        override fun call(vararg args: Any?) {
            Timber.d("Socket EVENT_DISCONNECT")
        }
    }

    /**
     * Runs a new filtered search, always from the first page. With null parameters every filter
     * input is null. Input.fromNullable still sends those as explicit nulls, unlike Input.absent,
     * which leaves a field out.
     */
    fun searchWithFilters(
        query: String,
        searchParameters: SearchQueryParameters?
    ): Single<CategorySearchQuery.Data> {
        return Single.create { emitter ->
            val category = searchParameters?.category?.id?.toString()
            val filter = searchParameters?.filter

            val categoryInput = Input.fromNullable(category)
            val sort = Input.fromNullable(searchParameters?.sort?.toSortKey())
            // Numeric filters go out as Double, so an integer rating of 4 is sent as 4.0.
            val rating = Input.fromNullable(filter?.rating?.toDouble())
            // Currency is always the USD code, whatever the other filters are.
            val currency = Input.fromNullable(CurrencyCode.USD.code)
            val startPrice = Input.fromNullable(filter?.startPrice?.toDouble())
            val endPrice = Input.fromNullable(filter?.endPrice?.toDouble())

            apolloClient.query(
                CategorySearchQuery(
                    query = query,
                    id = categoryInput,
                    nextPageToken = Input.absent(),
                    order = sort,
                    rating = rating,
                    curr = currency,
                    min = startPrice,
                    max = endPrice
                )
            ).enqueue(CategoryCallback(emitter))
        }
    }

    /**
     * Turns the Apollo callback for paging into the Single's result. A response with no data, such
     * as one carrying only GraphQL errors, becomes a generic error.
     */
    private class QueryCallback(
        private val emitter: SingleEmitter<CategorySearchQuery.Data>
    ) : ApolloCall.Callback<CategorySearchQuery.Data>() {

        override fun onFailure(e: ApolloException) {
            Timber.d("Exception  %s", e.message)
            emitter.onError(e)
        }

        override fun onResponse(response: Response<CategorySearchQuery.Data>) {
            response.data?.let { emitter.onSuccess(it) } ?: emitter.onError(Throwable("SearchQuery error"))
        }
    }

    /**
     * Gives the filtered search the same translation as QueryCallback: data succeeds, and a
     * failure or missing data errors.
     */
    private class CategoryCallback(
        private val emitter: SingleEmitter<CategorySearchQuery.Data>
    ) : ApolloCall.Callback<CategorySearchQuery.Data>() {

        override fun onFailure(e: ApolloException) {
            Timber.d("Exception  %s", e.message)
            emitter.onError(e)
        }

        override fun onResponse(response: Response<CategorySearchQuery.Data>) {
            response.data?.let { emitter.onSuccess(it) } ?: emitter.onError(Throwable("SearchQuery error"))
        }
    }

    /**
     * Maps the chosen sort to the server's order key. Null and Default both give null, so no key
     * is chosen; SortType.Rating, for example, gives "rating_desc".
     */
    private fun SortType?.toSortKey(): String? =
        when (this) {
            null,
            SortType.Default -> null
            SortType.Popular -> "tradecount_desc"
            SortType.LowestPrice -> "price_asc"
            SortType.HighestPrice -> "price_desc"
            SortType.LargestDiscount -> "realsale_desc"
            SortType.Rating -> "rating_desc"
        }
}
