/*
 * Requests detailed seller records from a GraphQL server, optionally filtered by a list of ids,
 * and turns the JSON reply back into typed objects. The query supplies its variables, document
 * text and fixed operation id to OperationRequestBodyComposer to build the request body.
 * SimpleOperationResponseParser then reads the reply through responseFieldMapper into Data.map,
 * which calls DetailedSeller.map for each list entry. In each class the FIELDS array, map and
 * marshaller work by index, so all three must list fields in the same order.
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
 * With the default Input.absent(), ids is left out of the variables entirely. An Input built from
 * a null value is defined, so it is sent as an explicit null.
 */
data class SellersQuery(val ids: Input<List<String?>> = Input.absent()): Query<SellersQuery.Data, SellersQuery.Data, Operation.Variables> {
  
    @Transient
    private val variables: Operation.Variables = object: Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
          return InputFieldMarshaller { writer ->
            if (ids.defined) {
              writer.writeList("ids", ids.value?.let { value ->
                InputFieldWriter.ListWriter { listItemWriter ->
                  value.forEach { item ->
                    listItemWriter.writeString(item)
                  }
                }
              })
            }
          }
        }

        // Follows the same rule as the marshaller: an absent ids gives an empty map, while a
        // defined null gives {"ids": null}.
        override fun valueMap(): Map<String, Any?> {
          val result = mutableMapOf<String, Any?>()
          if (ids.defined) { 
            result["ids"] = ids.value
          }
          return result
        }
      }
  
    override fun name(): OperationName {
      return SellersQueryOperation
    }
  
    /**
     * Fixed identifier for this query document that OperationRequestBodyComposer can send when
     * persisted queries are enabled. It belongs to the text of QUERY_DOCUMENT, so the two must be
     * changed together.
     */
    override fun operationId(): String {
      return "3144876f70e9eff0be1e98d3effdab45facf6b83583df85c764c08d9cfc868ae"
    }
  
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and delegates to the BufferedSource overload. The overloads
   * without adapters below fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Passes false for automatic persisted queries and true for the document, so this body always
   * carries the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String {
      return QUERY_DOCUMENT
    }
  
    /**
     * The query's data type and its wrapped type are both Data, so the value is returned
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? {
      return data
    }
  
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
      return ResponseFieldMapper { Data.map(it) }
    }
  
    override fun variables(): Operation.Variables {
      return variables
    }
  
    data class Data(val detailedSellers: List<DetailedSeller?>?): Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
          return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              // Each seller is written as an object through its own marshaller. A null entry
              // reaches writeObject as a null marshaller.
              writer.writeList(FIELDS[0], detailedSellers) { value, listItemWriter ->
                value?.forEach{ value_ ->
                  listItemWriter.writeObject(value_?.marshaller())
                }
              }
            }
          }
        }
    
      companion object {
        /**
         * The argument map binds the field's ids argument to the query variable $ids rather than
         * to a literal value. The true flag marks the list as optional.
         */
        private val FIELDS: Array<ResponseField>  = arrayOf(
          ResponseField.forList("detailedSellers", "detailedSellers", mapOf("ids" to mapOf("kind" to "Variable", "variableName" to "ids")), true, null)
        )
      
        /**
         * readList yields null when the reply holds null for detailedSellers. Otherwise each
         * element is read as a nested object by DetailedSeller.map.
         */
        fun map(reader: ResponseReader): Data {
          return Data(
            detailedSellers = reader.readList(FIELDS[0]) { reader ->
              reader.readObject<DetailedSeller> { reader ->
                DetailedSeller.map(reader)
              }
            }
          )
        }
      
      }
    }
  
  
    data class DetailedSeller(val __typename: String,
      val id: String?,
      val adminseq: String?,
      val storenum: String?,
      val age: Int?,
      val name: String?,
      val comm: Double?,
      val desc: Double?,
      val ship: Double?,
      val rating: Int?,
      val threeMonthNegative: Double?,
      val updated_at: String?,
      val overall: Int?
      ) {

        /**
         * Writes every field in the same order as FIELDS, using the writer method that matches
         * each field's declared type.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(FIELDS[0], __typename)
              writer.writeString(FIELDS[1], id)
              writer.writeString(FIELDS[2], adminseq)
              writer.writeString(FIELDS[3], storenum)
              writer.writeInt(FIELDS[4], age)
              writer.writeString(FIELDS[5], name)
              writer.writeDouble(FIELDS[6], comm)
              writer.writeDouble(FIELDS[7], desc)
              writer.writeDouble(FIELDS[8], ship)
              writer.writeInt(FIELDS[9], rating)
              writer.writeDouble(FIELDS[10], threeMonthNegative)
              writer.writeString(FIELDS[11], updated_at)
              writer.writeInt(FIELDS[12], overall)
            }
          }
        }
    
      companion object {
        /**
         * Only __typename is declared non-optional (false); every other field may be null in the
         * reply.
         */
        private val FIELDS: Array<ResponseField>  = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("id", "id", null, true, null),
          ResponseField.forString("adminseq", "adminseq", null, true, null),
          ResponseField.forString("storenum", "storenum", null, true, null),
          ResponseField.forInt("age", "age", null, true, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forDouble("comm", "comm", null, true, null),
          ResponseField.forDouble("desc", "desc", null, true, null),
          ResponseField.forDouble("ship", "ship", null, true, null),
          ResponseField.forInt("rating", "rating", null, true, null),
          ResponseField.forDouble("threeMonthNegative", "threeMonthNegative", null, true, null),
          ResponseField.forString("updated_at", "updated_at", null, true, null),
          ResponseField.forInt("overall", "overall", null, true, null)
        )
      
        /**
         * The !! throws a NullPointerException if the reply lacks __typename. Every other field
         * simply stays null when it is missing.
         */
        fun map(reader: ResponseReader): DetailedSeller {
          return DetailedSeller(
            __typename = reader.readString(FIELDS[0])!!,
            id = reader.readString(FIELDS[1]),
            adminseq = reader.readString(FIELDS[2]),
            storenum = reader.readString(FIELDS[3]),
            age = reader.readInt(FIELDS[4]),
            name = reader.readString(FIELDS[5]),
            comm = reader.readDouble(FIELDS[6]),
            desc = reader.readDouble(FIELDS[7]),
            ship = reader.readDouble(FIELDS[8]),
            rating = reader.readInt(FIELDS[9]),
            threeMonthNegative = reader.readDouble(FIELDS[10]),
            updated_at = reader.readString(FIELDS[11]),
            overall = reader.readInt(FIELDS[12])
          )
        }
      
      }
    }
  
  
  
    /**
     * Single shared instance returned by name() to label this operation.
     */
    object  SellersQueryOperation: OperationName {
      override fun name(): String {
        return "SellersQuery"
      }
    }
  
  
    companion object {
      /**
       * The ${'$'} inserts a literal dollar sign inside the raw string. trimMargin strips the
       * leading "|" margins, and minify then compacts the whitespace once, when the companion
       * object is initialised.
       */
      val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
          |query SellersQuery(${'$'}ids: [String]) {
          |  detailedSellers(ids: ${'$'}ids) {
          |    __typename
          |    id
          |    adminseq
          |    storenum
          |    age
          |    name
          |    comm
          |    desc
          |    ship
          |    rating
          |    threeMonthNegative
          |    updated_at
          |    overall
          |  }
          |}
          """.trimMargin())
    }
  }
