/*
 * Describes one GraphQL query, SimilarItems, which takes an optional id and fetches two lists,
 * identical and similar, of item records with nested delivery and seller objects. The outer class
 * turns the id into request variables and builds the request body from QUERY_DOCUMENT. It hands
 * the raw JSON to the library parser, which calls Data.read through responseFieldMapper. Each
 * nested class pairs a read factory with a marshaller, and both use one FIELDS array by index, so
 * parsing and writing back follow the same layout.
 */
package com.zalridor.android

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The id is wrapped in Input so that "not sent" (the default, Input.absent()) can be told apart
 * from a supplied value. The query's equality, hash and variables all come from this single
 * property.
 */
class SimilarItemsQuery(
  val id: Input<String> = Input.absent()
) : Query<SimilarItemsQuery.Data, SimilarItemsQuery.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization. valueMap and marshaller read id from the enclosing instance on
   * each call rather than holding their own value.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on each call. With an absent id it returns an empty map, and with
    // Input.fromNullable("42") it returns a map of "id" to "42".
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // Only defined inputs become entries. An id that is defined but holds null still yields an
      // "id" key with a null value, while an absent id yields no key.
      if (id.defined) {
        result["id"] = id.value
      }
      return result
    }

    // Writes the same variable set as valueMap, behind the same defined check, so the JSON
    // variables sent match the map. Changing one check without the other makes them disagree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (id.defined) {
        writer.writeString("id", id.value)
      }
    }
  }

  /**
   * Returns the shared constant, whose name matches the operation name inside QUERY_DOCUMENT.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * The library uses this mapper to turn the top-level response reader into Data. Parsing starts
   * at Data.read and descends from there into the nested classes.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper { Data.read(it) }

  /**
   * The main parse path: the other three parse overloads all end here.
   * SimpleOperationResponseParser drives responseFieldMapper over the JSON in source.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Writes the bytes into a new okio Buffer so that the BufferedSource overload does the actual
   * parsing.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * This overload and the next one fall back to ScalarTypeAdapters.DEFAULT, which covers this
   * query because every field is a built-in String, Int, Double or Boolean, or an object or list
   * of those.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes both flags through unchanged. The two shorter composeRequestBody overloads below call
   * the same composer with fixed flags.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * With the fixed flags false and true, automatic persisted-query mode is off and the full query
   * document is included, so the body carries the QUERY_DOCUMENT text plus the variables.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Short form that uses the default adapters and ends in the same composer call as the overload
   * above.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the single minified string built in the companion, shared by all instances.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type in this Query's type parameters, so no conversion is
   * needed and null passes through as null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the same object on each call; its methods read id each time they run.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Returns a fixed identifier string for this operation that does not depend on id.
   */
  override fun operationId(): String =
      "10e1a398a434ff6528b9812ff368fa86aa3dd4294c3f404d93722030135f3320"

  /**
   * Equality depends on id alone, in step with hashCode below, so two instances built with equal
   * Input values count as the same query.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is SimilarItemsQuery) {
      return id == other.id
    } else {
      return false
    }
  }

  /**
   * Derived from id only, to stay consistent with equals.
   */
  override fun hashCode(): Int = id.hashCode()

  override fun toString(): String =
      "SimilarItemsQuery(id=$id)"

  /**
   * Delivery record nested in each Identical item. __typename is required, while price and curr
   * may be null.
   */
  data class Delivery(
    val __typename: String,
    val price: Double?,
    val curr: String?
  ) {
    /**
     * Writes the fields in FIELDS order. Each write uses the same index that read uses, so a value
     * written here reads back into the same property.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      it.writeDouble(FIELDS[1], this.price)
      it.writeString(FIELDS[2], this.curr)
    }

    companion object {
      /**
       * The index positions are the contract between read and marshaller: 0 is __typename, 1 is
       * price and 2 is curr. The fourth argument marks a field as optional, and it is false only
       * for __typename.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forDouble("price", "price", null, true, null), ResponseField.forString("curr", "curr", null, true, null))

      fun read(reader: ResponseReader): Delivery {
        // The !! makes a response without __typename fail with an exception here, rather than
        // building a Delivery with a null non-nullable property.
        val __typename = reader.readString(FIELDS[0])!!
        val price = reader.readDouble(FIELDS[1])
        val curr = reader.readString(FIELDS[2])
        return Delivery(
          __typename,
          price,
          curr
        )
      }
    }
  }

  /**
   * Seller record nested under each Identical item. Only __typename is required. rating, age and
   * overall are Int, while comm, desc, ship and threeMonthNegative are Double.
   */
  data class DetailedSeller(
    val __typename: String,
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
     * Makes ten writes, one per FIELDS entry in index order. Adding a property means adding it to
     * FIELDS, to read and to this block, all at the same index.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      it.writeInt(FIELDS[1], this.age)
      it.writeString(FIELDS[2], this.name)
      it.writeDouble(FIELDS[3], this.comm)
      it.writeDouble(FIELDS[4], this.desc)
      it.writeDouble(FIELDS[5], this.ship)
      it.writeInt(FIELDS[6], this.rating)
      it.writeDouble(FIELDS[7], this.threeMonthNegative)
      it.writeString(FIELDS[8], this.updated_at)
      it.writeInt(FIELDS[9], this.overall)
    }

    companion object {
      /**
       * Ten descriptors, indexed 0 to 9, in the same order as the constructor parameters.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forInt("age", "age", null, true, null), ResponseField.forString("name", "name", null, true, null), ResponseField.forDouble("comm", "comm", null, true, null), ResponseField.forDouble("desc", "desc", null, true, null), ResponseField.forDouble("ship", "ship", null, true, null), ResponseField.forInt("rating", "rating", null, true, null), ResponseField.forDouble("threeMonthNegative", "threeMonthNegative", null, true, null), ResponseField.forString("updated_at", "updated_at", null, true, null), ResponseField.forInt("overall", "overall", null, true, null))

      fun read(reader: ResponseReader): DetailedSeller {
        // The required __typename is enforced here. The other reads give nullable values that go
        // straight into the constructor.
        val __typename = reader.readString(FIELDS[0])!!
        val age = reader.readInt(FIELDS[1])
        val name = reader.readString(FIELDS[2])
        val comm = reader.readDouble(FIELDS[3])
        val desc = reader.readDouble(FIELDS[4])
        val ship = reader.readDouble(FIELDS[5])
        val rating = reader.readInt(FIELDS[6])
        val threeMonthNegative = reader.readDouble(FIELDS[7])
        val updated_at = reader.readString(FIELDS[8])
        val overall = reader.readInt(FIELDS[9])
        return DetailedSeller(
          __typename,
          age,
          name,
          comm,
          desc,
          ship,
          rating,
          threeMonthNegative,
          updated_at,
          overall
        )
      }
    }
  }

  /**
   * Item record for the identical list. It carries namerus and a nested Delivery, which Similar
   * does not have.
   */
  data class Identical(
    val __typename: String,
    val id: String?,
    val namerus: String?,
    val nameeng: String?,
    val min: Double?,
    val max: Double?,
    val curr: String?,
    val isAdult: Boolean?,
    val imageurl: String?,
    val tradecount: Int?,
    val reviews_count: Int?,
    val rating: Double?,
    val adminseq: String?,
    val storenum: String?,
    val realsale: Int?,
    val delivery: Delivery?,
    val detailedSeller: DetailedSeller?
  ) {
    /**
     * Scalars are written directly, and the two nested objects are written through their own
     * marshallers. A null nested value passes null to writeObject instead of calling a marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      it.writeString(FIELDS[1], this.id)
      it.writeString(FIELDS[2], this.namerus)
      it.writeString(FIELDS[3], this.nameeng)
      it.writeDouble(FIELDS[4], this.min)
      it.writeDouble(FIELDS[5], this.max)
      it.writeString(FIELDS[6], this.curr)
      it.writeBoolean(FIELDS[7], this.isAdult)
      it.writeString(FIELDS[8], this.imageurl)
      it.writeInt(FIELDS[9], this.tradecount)
      it.writeInt(FIELDS[10], this.reviews_count)
      it.writeDouble(FIELDS[11], this.rating)
      it.writeString(FIELDS[12], this.adminseq)
      it.writeString(FIELDS[13], this.storenum)
      it.writeInt(FIELDS[14], this.realsale)
      // The safe call turns a missing delivery into a null object write instead of an exception.
      it.writeObject(FIELDS[15], this.delivery?.marshaller())
      it.writeObject(FIELDS[16], this.detailedSeller?.marshaller())
    }

    companion object {
      /**
       * Seventeen descriptors, 0 to 16. Indices 15 and 16 are the object fields delivery and
       * detailedSeller, and only index 0 is non-optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("id", "id", null, true, null), ResponseField.forString("namerus", "namerus", null, true, null), ResponseField.forString("nameeng", "nameeng", null, true, null), ResponseField.forDouble("min", "min", null, true, null), ResponseField.forDouble("max", "max", null, true, null), ResponseField.forString("curr", "curr", null, true, null), ResponseField.forBoolean("isAdult", "isAdult", null, true, null), ResponseField.forString("imageurl", "imageurl", null, true, null), ResponseField.forInt("tradecount", "tradecount", null, true, null), ResponseField.forInt("reviews_count", "reviews_count", null, true, null), ResponseField.forDouble("rating", "rating", null, true, null), ResponseField.forString("adminseq", "adminseq", null, true, null), ResponseField.forString("storenum", "storenum", null, true, null), ResponseField.forInt("realsale", "realsale", null, true, null), ResponseField.forObject("delivery", "delivery", null, true, null), ResponseField.forObject("detailedSeller", "detailedSeller", null, true, null))

      /**
       * Reads the scalars first, then hands the nested readers to Delivery.read and
       * DetailedSeller.read through readObject, so nested parsing repeats the same pattern one
       * level down.
       */
      fun read(reader: ResponseReader): Identical {
        val __typename = reader.readString(FIELDS[0])!!
        val id = reader.readString(FIELDS[1])
        val namerus = reader.readString(FIELDS[2])
        val nameeng = reader.readString(FIELDS[3])
        val min = reader.readDouble(FIELDS[4])
        val max = reader.readDouble(FIELDS[5])
        val curr = reader.readString(FIELDS[6])
        val isAdult = reader.readBoolean(FIELDS[7])
        val imageurl = reader.readString(FIELDS[8])
        val tradecount = reader.readInt(FIELDS[9])
        val reviews_count = reader.readInt(FIELDS[10])
        val rating = reader.readDouble(FIELDS[11])
        val adminseq = reader.readString(FIELDS[12])
        val storenum = reader.readString(FIELDS[13])
        val realsale = reader.readInt(FIELDS[14])
        // The lambda parameter shadows the outer reader; it reads the nested delivery object, not
        // the item.
        val delivery = reader.readObject<Delivery>(FIELDS[15]) { reader -> Delivery.read(reader) }
        val detailedSeller = reader.readObject<DetailedSeller>(FIELDS[16]) { reader -> DetailedSeller.read(reader) }
        return Identical(
          __typename,
          id,
          namerus,
          nameeng,
          min,
          max,
          curr,
          isAdult,
          imageurl,
          tradecount,
          reviews_count,
          rating,
          adminseq,
          storenum,
          realsale,
          delivery,
          detailedSeller
        )
      }
    }
  }

  /**
   * Has the same ten fields, types and order as DetailedSeller but is a separate class, bound to
   * the seller under each Similar item. Because the two are data classes of different types, a
   * DetailedSeller1 never equals a DetailedSeller holding the same values.
   */
  data class DetailedSeller1(
    val __typename: String,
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
     * Mirrors DetailedSeller's marshaller, and a change to one is not picked up by the other.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      it.writeInt(FIELDS[1], this.age)
      it.writeString(FIELDS[2], this.name)
      it.writeDouble(FIELDS[3], this.comm)
      it.writeDouble(FIELDS[4], this.desc)
      it.writeDouble(FIELDS[5], this.ship)
      it.writeInt(FIELDS[6], this.rating)
      it.writeDouble(FIELDS[7], this.threeMonthNegative)
      it.writeString(FIELDS[8], this.updated_at)
      it.writeInt(FIELDS[9], this.overall)
    }

    companion object {
      /**
       * A separate FIELDS array with the same ten entries, private to this companion and not
       * shared with DetailedSeller.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forInt("age", "age", null, true, null), ResponseField.forString("name", "name", null, true, null), ResponseField.forDouble("comm", "comm", null, true, null), ResponseField.forDouble("desc", "desc", null, true, null), ResponseField.forDouble("ship", "ship", null, true, null), ResponseField.forInt("rating", "rating", null, true, null), ResponseField.forDouble("threeMonthNegative", "threeMonthNegative", null, true, null), ResponseField.forString("updated_at", "updated_at", null, true, null), ResponseField.forInt("overall", "overall", null, true, null))

      fun read(reader: ResponseReader): DetailedSeller1 {
        val __typename = reader.readString(FIELDS[0])!!
        val age = reader.readInt(FIELDS[1])
        val name = reader.readString(FIELDS[2])
        val comm = reader.readDouble(FIELDS[3])
        val desc = reader.readDouble(FIELDS[4])
        val ship = reader.readDouble(FIELDS[5])
        val rating = reader.readInt(FIELDS[6])
        val threeMonthNegative = reader.readDouble(FIELDS[7])
        val updated_at = reader.readString(FIELDS[8])
        val overall = reader.readInt(FIELDS[9])
        return DetailedSeller1(
          __typename,
          age,
          name,
          comm,
          desc,
          ship,
          rating,
          threeMonthNegative,
          updated_at,
          overall
        )
      }
    }
  }

  /**
   * Item record for the similar list. It lacks namerus and delivery, and its fields sit in a
   * different order from Identical, so indices cannot be swapped between the two classes: for
   * example, rating is index 6 here but 11 in Identical.
   */
  data class Similar(
    val __typename: String,
    val id: String?,
    val nameeng: String?,
    val imageurl: String?,
    val tradecount: Int?,
    val reviews_count: Int?,
    val rating: Double?,
    val min: Double?,
    val max: Double?,
    val curr: String?,
    val isAdult: Boolean?,
    val adminseq: String?,
    val storenum: String?,
    val realsale: Int?,
    val detailedSeller: DetailedSeller1?
  ) {
    /**
     * Fifteen writes in index order. The last one calls DetailedSeller1's marshaller, or writes
     * null when there is no seller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      it.writeString(FIELDS[1], this.id)
      it.writeString(FIELDS[2], this.nameeng)
      it.writeString(FIELDS[3], this.imageurl)
      it.writeInt(FIELDS[4], this.tradecount)
      it.writeInt(FIELDS[5], this.reviews_count)
      it.writeDouble(FIELDS[6], this.rating)
      it.writeDouble(FIELDS[7], this.min)
      it.writeDouble(FIELDS[8], this.max)
      it.writeString(FIELDS[9], this.curr)
      it.writeBoolean(FIELDS[10], this.isAdult)
      it.writeString(FIELDS[11], this.adminseq)
      it.writeString(FIELDS[12], this.storenum)
      it.writeInt(FIELDS[13], this.realsale)
      it.writeObject(FIELDS[14], this.detailedSeller?.marshaller())
    }

    companion object {
      /**
       * Fifteen descriptors, 0 to 14. Only __typename is non-optional, and detailedSeller at index
       * 14 is the only object field.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("id", "id", null, true, null), ResponseField.forString("nameeng", "nameeng", null, true, null), ResponseField.forString("imageurl", "imageurl", null, true, null), ResponseField.forInt("tradecount", "tradecount", null, true, null), ResponseField.forInt("reviews_count", "reviews_count", null, true, null), ResponseField.forDouble("rating", "rating", null, true, null), ResponseField.forDouble("min", "min", null, true, null), ResponseField.forDouble("max", "max", null, true, null), ResponseField.forString("curr", "curr", null, true, null), ResponseField.forBoolean("isAdult", "isAdult", null, true, null), ResponseField.forString("adminseq", "adminseq", null, true, null), ResponseField.forString("storenum", "storenum", null, true, null), ResponseField.forInt("realsale", "realsale", null, true, null), ResponseField.forObject("detailedSeller", "detailedSeller", null, true, null))

      fun read(reader: ResponseReader): Similar {
        val __typename = reader.readString(FIELDS[0])!!
        val id = reader.readString(FIELDS[1])
        val nameeng = reader.readString(FIELDS[2])
        val imageurl = reader.readString(FIELDS[3])
        val tradecount = reader.readInt(FIELDS[4])
        val reviews_count = reader.readInt(FIELDS[5])
        val rating = reader.readDouble(FIELDS[6])
        val min = reader.readDouble(FIELDS[7])
        val max = reader.readDouble(FIELDS[8])
        val curr = reader.readString(FIELDS[9])
        val isAdult = reader.readBoolean(FIELDS[10])
        val adminseq = reader.readString(FIELDS[11])
        val storenum = reader.readString(FIELDS[12])
        val realsale = reader.readInt(FIELDS[13])
        // Parses the nested seller with DetailedSeller1.read, not DetailedSeller.read, so that the
        // result matches the property's type.
        val detailedSeller = reader.readObject<DetailedSeller1>(FIELDS[14]) { reader -> DetailedSeller1.read(reader) }
        return Similar(
          __typename,
          id,
          nameeng,
          imageurl,
          tradecount,
          reviews_count,
          rating,
          min,
          max,
          curr,
          isAdult,
          adminseq,
          storenum,
          realsale,
          detailedSeller
        )
      }
    }
  }

  /**
   * Root of the result: two lists in which both the list and each element may be null. Callers
   * have to handle a missing list, an empty list and null entries as separate cases.
   */
  data class SimilarItems(
    val __typename: String,
    val identical: List<Identical?>?,
    val similar: List<Similar?>?
  ) {
    /**
     * Writes __typename and then both lists; each list lambda calls the element marshallers.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      // When the list itself is null, the lambda writes no items. A null element is passed to
      // writeObject as null rather than skipped, so positions match the list.
      it.writeList(FIELDS[1], this.identical) { list, listItemWriter ->
        if (list != null) {
          for (listValue in list) {
            listItemWriter.writeObject(listValue?.marshaller())
          }
        }
      }
      it.writeList(FIELDS[2], this.similar) { list, listItemWriter ->
        if (list != null) {
          for (listValue in list) {
            listItemWriter.writeObject(listValue?.marshaller())
          }
        }
      }
    }

    companion object {
      /**
       * Indices 1 and 2 are list fields. Both are optional, so the response may omit either list
       * or set it to null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("identical", "identical", null, true, null), ResponseField.forList("similar", "similar", null, true, null))

      /**
       * Reads each list element as an object, handing it to Identical.read or Similar.read.
       */
      fun read(reader: ResponseReader): SimilarItems {
        val __typename = reader.readString(FIELDS[0])!!
        // The outer lambda gets one item reader per list element, and the inner readObject call
        // opens that element as an object for Identical.read.
        val identical = reader.readList<Identical>(FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Identical> { reader -> Identical.read(reader) }
        }
        val similar = reader.readList<Similar>(FIELDS[2]) { listItemReader ->
          listItemReader.readObject<Similar> { reader -> Similar.read(reader) }
        }
        return SimilarItems(
          __typename,
          identical,
          similar
        )
      }
    }
  }

  /**
   * Top-level response data holding the single similarItems field. Unlike the nested data classes,
   * it is a plain class with hand-written equals, hashCode and toString.
   */
  class Data(
    val similarItems: SimilarItems?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // Writes null for the field when similarItems is null; otherwise the whole tree is written
      // through SimilarItems and below.
      it.writeObject(FIELDS[0], this.similarItems?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Data) {
        return similarItems == other.similarItems
      } else {
        return false
      }
    }

    /**
     * A null similarItems hashes to 0, consistent with equals treating two null values as equal.
     */
    override fun hashCode(): Int = similarItems?.hashCode() ?: 0

    override fun toString(): String =
        "Data(similarItems=$similarItems)"

    companion object {
      /**
       * The argument map binds the field's id argument to the operation variable named id (kind
       * Variable), so its value comes from the query's variables rather than from a literal in the
       * descriptor.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("similarItems", "similarItems", mapOf(Pair("id" as String, mapOf(Pair("kind" as String, "Variable" as Any), Pair("variableName" as String, "id" as Any)))), true, null))

      fun read(reader: ResponseReader): Data {
        // A null similarItems in the response leaves Data holding null.
        val similarItems = reader.readObject<SimilarItems>(FIELDS[0]) { reader -> SimilarItems.read(reader) }
        return Data(
          similarItems
        )
      }
    }
  }

  companion object {
    /**
     * Built once when the companion initializes. trimMargin strips the leading bars, ${'$'} yields
     * a literal dollar sign for the GraphQL variable, and minify compacts the whitespace. Each
     * field selected here needs a matching FIELDS entry and read call, and each read needs a
     * selection here, or the request and the parser no longer agree.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |query SimilarItems(${'$'}id: String) {
        |  similarItems(id: ${'$'}id) {
        |    __typename
        |    identical {
        |      __typename
        |      id
        |      namerus
        |      nameeng
        |      min
        |      max
        |      curr
        |      isAdult
        |      imageurl
        |      tradecount
        |      reviews_count
        |      rating
        |      adminseq
        |      storenum
        |      realsale
        |      delivery {
        |        __typename
        |        price
        |        curr
        |      }
        |      detailedSeller {
        |        __typename
        |        age
        |        name
        |        comm
        |        desc
        |        ship
        |        rating
        |        threeMonthNegative
        |        updated_at
        |        overall
        |      }
        |    }
        |    similar {
        |      __typename
        |      id
        |      nameeng
        |      imageurl
        |      tradecount
        |      reviews_count
        |      rating
        |      min
        |      max
        |      curr
        |      isAdult
        |      adminseq
        |      storenum
        |      realsale
        |      detailedSeller {
        |        __typename
        |        age
        |        name
        |        comm
        |        desc
        |        ship
        |        rating
        |        threeMonthNegative
        |        updated_at
        |        overall
        |      }
        |    }
        |  }
        |}
        """.trimMargin()
        )

    /**
     * Anonymous OperationName that returns the same text as the query name in QUERY_DOCUMENT;
     * name() above hands out this single instance.
     */
    private val OPERATION_NAME: OperationName = object : OperationName { override fun name(): String = "SimilarItems" }
  }
}
