/*
 * Describes one GraphQL query, ShortItem, that fetches a single item by an optional string id, and
 * converts both its request and its response through the Apollo runtime. Apollo asks an instance
 * for the minified document, the variables and the request body. When the response arrives, the
 * parser hands the root reader to Data.map, which reads the nullable item through Item2.read. The
 * same RESPONSE_FIELDS arrays drive both reading and marshalling, so their index order must match
 * the read and marshal methods. Equality and hashing of the query depend only on the id input.
 */
package com.zalridor.android

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The default Input.absent() leaves the id variable out of the request entirely, so the server
 * receives the query with no id value.
 */
class ShortItemQuery(id: Input<String> = Input.absent()) :
    Query<ShortItemQuery.Data, ShortItemQuery.Data, Operation.Variables> {
    /**
     * Assigned in the init block below, which Kotlin runs before the variables property
     * initializer because they run in declaration order; the variables object reads it only when
     * marshalled or mapped.
     */
    private val idInput: Input<String>
    fun id(): Input<String> {
        return idInput
    }

    /**
     * Returns a fixed string that is the same for every instance whatever the id, used by the
     * request composer to identify the operation.
     */
    override fun operationId(): String {
        return "62deefa59275c3865c938c21934b3890a88af5af12969f3a4c8e62b6654d22e9"
    }

  /**
   * Every parse overload ends here: SimpleOperationResponseParser reads the JSON and calls
   * responseFieldMapper, so Data.map builds the returned data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload can read them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * autoPersistQueries and withQueryDocument decide whether the body carries the operation id, the
   * full document text, or both; each is passed straight to the composer.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so this overload and the
   * no-argument one below always send the full document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Data serves both as the operation data and as the wrapped type, so it is returned unchanged
     * and null stays null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Builds a new mapper on each call; it delegates the root reader to Data.map.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper<Data> { Data.map(it) }
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Compares only idInput, which keeps equals consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ShortItemQuery) {
            val that = other
            return this.idInput == that.idInput
        }
        return false
    }

    override fun hashCode(): Int {
        return idInput.hashCode()
    }

    override fun toString(): String {
        return "ShortItemQuery(id=$idInput)"
    }

    /**
     * Root of the response, holding only the item field, which is null when the server returns no
     * item.
     */
    class Data : Operation.Data {
        val item: Item2?

        constructor(item: Item2?) {
            this.item = item
        }

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // Writes the item under the same ResponseField used for reading; a null item
                    // writes a null object.
                    writer.writeObject(RESPONSE_FIELDS[0], if (item != null) item.marshaller() else null)
                }
            }
        }

        override fun toString(): String {
            return "Data(" +
                    "item=" + item +
                    ")"
        }

        override fun equals(o: Any?): Boolean {
            if (o === this) {
                return true
            }
            if (o is Data) {
                val that = o
                // Null-safe comparison of item; both null counts as equal.
                return if ((this.item == null)) (that.item == null) else (this.item == that.item)
            }
            return false
        }

        override fun hashCode(): Int {
            return item?.hashCode() ?: 0
        }

        companion object {
            /**
             * Single entry for item, marked optional (true), whose id argument is bound to the
             * query variable id rather than to a literal, so its value comes from variables().
             */
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forObject(
                    "item",
                    "item",
                    mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")),
                    true,
                    null
                )
            )

            fun map(reader: ResponseReader): Data {
                // readObject passes a nested reader for the item object to Item2.read and yields
                // null when the field is null.
                val item = reader.readObject(
                    RESPONSE_FIELDS[0],
                    { reader: ResponseReader -> Item2.read(reader) }
                )
                return Data(item)
            }
        }
    }

    /**
     * One item as selected in QUERY_DOCUMENT: __typename is always present, while the other four
     * strings may be null.
     */
    class Item2 {
        val __typename: String
        val id: String?
        val namerus: String?
        val nameeng: String?
        val imageurl: String?

        constructor(
            __typename: String,
            id: String?,
            namerus: String?,
            nameeng: String?,
            imageurl: String?
        ) {
            this.__typename = __typename
            this.id = id
            this.namerus = namerus
            this.nameeng = nameeng
            this.imageurl = imageurl
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // Fields are written in the same index order as RESPONSE_FIELDS, each under
                    // the descriptor it was read with.
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    writer.writeString(RESPONSE_FIELDS[1], id)
                    writer.writeString(RESPONSE_FIELDS[2], namerus)
                    writer.writeString(RESPONSE_FIELDS[3], nameeng)
                    writer.writeString(RESPONSE_FIELDS[4], imageurl)
                }
            }
        }

        override fun toString(): String {
            return "Item(" +
                    "__typename=" + __typename + ", " +
                    "id=" + id + ", " +
                    "namerus=" + namerus + ", " +
                    "nameeng=" + nameeng + ", " +
                    "imageurl=" + imageurl +
                    ")"
        }

        override fun equals(o: Any?): Boolean {
            if (o === this) {
                return true
            }
            if (o is Item2) {
                val that = o
                // Two items are equal only when all five fields match, nulls included.
                return (this.__typename == that.__typename) && (this.id == that.id) && (this.namerus == that.namerus) && (this.nameeng == that.nameeng) && (this.imageurl == that.imageurl)
            }
            return false
        }

        override fun hashCode(): Int {
            // Multiplies by 31 over the five fields, counting nulls as 0. Example: with only
            // __typename set, h is __typename.hashCode() times 31^4 = 923521, with Int overflow
            // wrapping.
            var h = this.__typename.hashCode()
            h = h * 31 + (id?.hashCode() ?: 0)
            h = h * 31 + (namerus?.hashCode() ?: 0)
            h = h * 31 + (nameeng?.hashCode() ?: 0)
            h = h * 31 + (imageurl?.hashCode() ?: 0)
            return h
        }

        companion object {
            /**
             * The index order here, 0 for __typename through 4 for imageurl, is what read and
             * marshaller rely on; only __typename is marked non-optional (false).
             */
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, true, null),
                ResponseField.forString(
                    "namerus",
                    "namerus",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "nameeng",
                    "nameeng",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "imageurl",
                    "imageurl",
                    null,
                    true,
                    null
                )
            )

            fun read(reader: ResponseReader): Item2 {
                // !! throws NullPointerException if the response has no __typename, so no Item2 is
                // built from such an object.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])
                val namerus = reader.readString(RESPONSE_FIELDS[2])
                val nameeng = reader.readString(RESPONSE_FIELDS[3])
                val imageurl = reader.readString(RESPONSE_FIELDS[4])
                return Item2(__typename, id, namerus, nameeng, imageurl)
            }
        }
    }

    companion object {
        /**
         * Minified once, when the companion is initialized; the dollar signs are escaped so Kotlin
         * keeps them as GraphQL variable markers instead of treating them as string templates.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query ShortItem(\$id: String) {\n" +
                    "  item(id: \$id) {\n" +
                    "    __typename\n" +
                    "    id\n" +
                    "    namerus\n" +
                    "    nameeng\n" +
                    "    imageurl\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * Uses the same operation name as the query header in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName { override fun name(): String = "ShortItem" }
    }

    init {
        this.idInput = id
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // An absent Input writes nothing, so the request has no id variable; a defined
                    // Input writes its value.
                    if (idInput.defined) {
                        writer.writeString("id", idInput.value)
                    }
                }
            }
        }

        override fun valueMap(): Map<String, Any?> {
            // LinkedHashMap keeps insertion order; when the id is absent the returned map is
            // empty, and when it is defined but null the key maps to null.
            val valueMap = LinkedHashMap<String, Any?>()
            if (idInput.defined) {
                valueMap["id"] = idInput.value
            }
            return valueMap
        }
    }
}
