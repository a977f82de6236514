/*
 * Describes a GraphQL query that fetches one item, optionally chosen by an id variable, and maps
 * the JSON reply onto immutable Kotlin data classes with the Apollo runtime. composeRequestBody
 * combines the minified QUERY_DOCUMENT, the operation id and the variables; parse hands the reply
 * bytes to SimpleOperationResponseParser, which calls responseFieldMapper to build Data. Data
 * builds Item, and Item builds each nested type, through each companion's invoke operator, reading
 * fields in the order of that companion's FIELDS array. Each marshaller writes an object back out
 * through the same FIELDS indices, so a class's query selection, FIELDS, invoke and marshaller
 * must agree.
 */
package com.zalridor.android

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import java.util.LinkedHashMap
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The id defaults to Input.absent() when none is passed. Equality and hashing of queries depend on
 * id alone.
 */
data class ItemQuery(val id: Input<String> = Input.absent()) : Query<ItemQuery.Data, ItemQuery.Data, Operation.Variables> {
  /**
   * A fixed string returned for every instance, whatever id holds, because it identifies the
   * operation and not the variables. The request body composer receives it through this method, so
   * it is part of what gets sent.
   */
  override fun operationId(): String = "7f38213313d98f3f55f39861c66cf0a239523169e9a93546ec9ffd889e287c9b"

  /**
   * All four parse overloads end here. SimpleOperationResponseParser reads the response from the
   * source and uses this query's responseFieldMapper and variables to build Data, returning it
   * inside a Response together with any errors it parsed.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * An okio Buffer is a BufferedSource, so writing the ByteString into a fresh Buffer lets the
   * source-based overload above do the actual parsing.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses the default scalar adapters, which are enough here because every field in this query is a
   * built-in String, Int, Boolean or Double, or a list or object of them.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Chains through the ByteString overload with the default adapters, which wraps the bytes in a
   * Buffer and then reaches the source-based parser.
   */
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The two flags are passed on unchanged; the composer decides from them whether the operation id
   * and the full query text go into the body.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so a body built this way
   * carries the full minified query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Chains to the overload above with the default scalar adapters, so the result is the body with
   * the full query text and no persisted-query request.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the string minified once in the companion, so every call and every instance share the
   * same text.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is used as both the raw and the wrapped data type parameter, so the parsed data is handed
   * back unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes the request's variables object; the composer calls this while building the body.
    override fun marshaller():InputFieldMarshaller = object :InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // The id variable is written only when id.defined is true. Otherwise nothing is written, so the
        // variable is left out entirely rather than sent with a null value. This check must stay
        // in step with the one in valueMap() below.
        if (id.defined) {
          // When id was built as defined but carries a null value, that null is passed to
          // writeString, so an explicit null stays different from an absent id.
          writer.writeString("id", id.value)
        }
      }
    }

    // Builds the variables as a plain map. For example, ItemQuery(Input.fromNullable("42")) gives
    // a map of id to "42", while ItemQuery() gives an empty map.
    override fun valueMap() : Map<String, Any?> {
      // LinkedHashMap keeps entries in insertion order; with one possible key the order matters
      // only if more variables are added.
      val result: MutableMap<String, Any?> = LinkedHashMap()
      // The same rule as the writer above: when id.defined is false, the returned map is empty.
      if (id.defined) {
        result["id"] = id.value
      }
      return result
    }
  }

  /**
   * Returns the single variables object made at construction, not a new one per call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Shares one OperationName object, whose name is "Item", across all instances.
   */
  override fun name(): OperationName = OPERATION

  /**
   * The lambda is converted to ResponseFieldMapper and builds Data through the companion invoke operator from the
   * response reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  /**
   * Root of the response: a single nullable item. It is null when the server returns null for
   * item, which the optional flag in FIELDS allows.
   */
  data class Data(
    val item: Item?
  ) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
          // When item is null, a null marshaller is passed, so the item field is written as null
          // rather than skipped.
          writer.writeObject(FIELDS[0], item?.marshaller())
      }
    }

    companion object  {
      /**
       * The argument map does not hold a literal id: its kind is Variable with variableName id, so
       * the runtime takes the value from this query's variables when it resolves the field.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("item", "item", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")), true, null)
      )

      /**
       * Reads the one root field, item, and builds Data from it. responseFieldMapper calls this
       * once for each parsed response.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.let {
          // readObject gives null when item is null in the response. Otherwise the lambda gets a
          // reader scoped to the item object, and Item's invoke reads from it.
          val item = it.readObject(FIELDS[0]) { reader -> Item(reader) }

        Data(item)
      }
    }
  }

  /**
   * Only __typename is non-null; every other property is nullable, matching the optional flag of
   * true on its FIELDS entry and the plain read without a null check in invoke.
   */
  data class Item(
    val __typename: String,
    val id: String?,
    val namerus: String?,
    val nameeng: String?,
    val imageurl: String?,
    val storenum: String?,
    val tradecount: Int?,
    val isAdult: Boolean?,
    val reviews_count: Int?,
    val rating: Double?,
    val category_id: String?,
    val adminseq: String?,
    val specs: List<Spec>?,
    val lastPrice: LastPrice?,
    val priceStats: PriceStats?,
    val prices: List<Price>?,
    val images: List<Image>?,
    val seller: Seller?,
    val detailedSeller: DetailedSeller?,
    val feedbacks: List<Feedback>?
  ) {
    /**
     * Writes the properties in FIELDS order, each with the writer call that matches its factory:
     * strings with writeString, Int with writeInt, Boolean with writeBoolean, Double with
     * writeDouble, nested objects with writeObject, lists with writeList.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], id)
        writer.writeString(FIELDS[2], namerus)
        writer.writeString(FIELDS[3], nameeng)
        writer.writeString(FIELDS[4], imageurl)
        writer.writeString(FIELDS[5], storenum)
        writer.writeInt(FIELDS[6], tradecount)
        writer.writeBoolean(FIELDS[7], isAdult)
        writer.writeInt(FIELDS[8], reviews_count)
        writer.writeDouble(FIELDS[9], rating)
        writer.writeString(FIELDS[10], category_id)
        writer.writeString(FIELDS[11], adminseq)
        // When specs is null, value?.forEach writes no entries inside the lambda. Otherwise each
        // Spec is written as one list entry through its own marshaller, so the list keeps its
        // order.
        writer.writeList(FIELDS[12], specs) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
        // A null lastPrice gives a null marshaller and the field is written as null; priceStats,
        // seller and detailedSeller below follow the same rule.
        writer.writeObject(FIELDS[13], lastPrice?.marshaller())
        writer.writeObject(FIELDS[14], priceStats?.marshaller())
        writer.writeList(FIELDS[15], prices) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
        writer.writeList(FIELDS[16], images) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
        writer.writeObject(FIELDS[17], seller?.marshaller())
        writer.writeObject(FIELDS[18], detailedSeller?.marshaller())
        writer.writeList(FIELDS[19], feedbacks) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
      }
    }

    companion object  {
      /**
       * Positions in this array are the indices used by marshaller() and invoke(). Inserting or
       * removing an entry shifts every later index, so all three must be edited together. The
       * factory used for each entry pairs with the reader and writer calls for that slot. String
       * fields use forString, readString and writeString; Int, Double, Boolean, object and list
       * fields use the matching forX, readX and writeX. Changing a property's type means changing
       * all three.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("namerus", "namerus", null, true, null),
        ResponseField.forString("nameeng", "nameeng", null, true, null),
        ResponseField.forString("imageurl", "imageurl", null, true, null),
        ResponseField.forString("storenum", "storenum", null, true, null),
        ResponseField.forInt("tradecount", "tradecount", null, true, null),
        ResponseField.forBoolean("isAdult", "isAdult", null, true, null),
        ResponseField.forInt("reviews_count", "reviews_count", null, true, null),
        ResponseField.forDouble("rating", "rating", null, true, null),
        ResponseField.forString("category_id", "category_id", null, true, null),
        ResponseField.forString("adminseq", "adminseq", null, true, null),
        ResponseField.forList("specs", "specs", null, true, null),
        ResponseField.forObject("lastPrice", "lastPrice", null, true, null),
        ResponseField.forObject("priceStats", "priceStats", null, true, null),
        ResponseField.forList("prices", "prices", null, true, null),
        ResponseField.forList("images", "images", null, true, null),
        ResponseField.forObject("seller", "seller", null, true, null),
        ResponseField.forObject("detailedSeller", "detailedSeller", null, true, null),
        ResponseField.forList("feedbacks", "feedbacks", null, true, null)
      )

      /**
       * Reads the fields in index order, 0 to 19, into locals and only then builds the Item, so
       * every read happens before the constructor runs.
       */
      operator fun invoke(reader: ResponseReader): Item = reader.let {
          // FIELDS[0] is the one non-optional entry. If the reader returns null for __typename,
          // the !! throws a NullPointerException and no Item is built; the same holds in every
          // nested type below.
          val __typename = it.readString(FIELDS[0])!!
          val id = it.readString(FIELDS[1])
          val namerus = it.readString(FIELDS[2])
          val nameeng = it.readString(FIELDS[3])
          val imageurl = it.readString(FIELDS[4])
          val storenum = it.readString(FIELDS[5])
          val tradecount = it.readInt(FIELDS[6])
          val isAdult = it.readBoolean(FIELDS[7])
          // The local names here are camelCase while the properties keep the snake_case response
          // names; the named arguments below join them back up, for example reviewsCount into
          // reviews_count.
          val reviewsCount = it.readInt(FIELDS[8])
          val rating = it.readDouble(FIELDS[9])
          val categoryId = it.readString(FIELDS[10])
          val adminseq = it.readString(FIELDS[11])
          // For each list, the inner reader.readObject builds one element per entry. The lambda's reader
          // parameter shadows the outer one: inside, it is the reader for that single element.
          val specs = it.readList(FIELDS[12]) { reader -> reader.readObject { reader -> Spec(reader) } }?.map { it!! }
          // A null lastPrice in the response stays null here; otherwise LastPrice's invoke reads
          // it with a reader scoped to that object.
          val lastPrice = it.readObject(FIELDS[13]) { reader -> LastPrice(reader) }
          val priceStats = it.readObject(FIELDS[14]) { reader -> PriceStats(reader) }
          // Same pattern as specs: a null prices list stays null, and a null entry inside the list
          // throws at the !!.
          val prices = it.readList(FIELDS[15]) { reader -> reader.readObject { reader -> Price(reader) } }?.map { it!! }
          val images = it.readList(FIELDS[16]) { reader -> reader.readObject { reader -> Image(reader) } }?.map { it!! }
          val seller = it.readObject(FIELDS[17]) { reader -> Seller(reader) }
          val detailedSeller = it.readObject(FIELDS[18]) { reader -> DetailedSeller(reader) }
          // Feedback entries are built the same way, each by its companion's invoke with a reader
          // for that one entry.
          val feedbacks = it.readList(FIELDS[19]) { reader -> reader.readObject { reader -> Feedback(reader) } }?.map { it!! }

        // Named arguments let the locals be passed in any order, so a mismatch between the read
        // order and the constructor's parameter order cannot swap values.
        Item(
          __typename = __typename,
          id = id,
          namerus = namerus,
          nameeng = nameeng,
          imageurl = imageurl,
          storenum = storenum,
          tradecount = tradecount,
          isAdult = isAdult,
          reviews_count = reviewsCount,
          rating = rating,
          category_id = categoryId,
          adminseq = adminseq,
          specs = specs,
          lastPrice = lastPrice,
          priceStats = priceStats,
          prices = prices,
          images = images,
          seller = seller,
          detailedSeller = detailedSeller,
          feedbacks = feedbacks
        )
      }
    }
  }

  /**
   * One spec entry, built from the specs list: a name object and a value object, each optional,
   * each holding ru and en strings.
   */
  data class Spec(
    val __typename: String,
    val name: Name?,
    val value: Value?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Writes __typename first, then the two objects, matching indices 0 to 2 of the FIELDS
        // array below.
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], name?.marshaller())
        writer.writeObject(FIELDS[2], value?.marshaller())
      }
    }

    companion object  {
      /**
       * Index order here is the order marshaller and invoke use: __typename, name, value.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("name", "name", null, true, null),
        ResponseField.forObject("value", "value", null, true, null)
      )

      /**
       * Each nested object is read with its own scoped reader; a null name or value in the
       * response stays null.
       */
      operator fun invoke(reader: ResponseReader): Spec = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val name = it.readObject(FIELDS[1]) { reader -> Name(reader) }
          val value = it.readObject(FIELDS[2]) { reader -> Value(reader) }

        Spec(
          __typename = __typename,
          name = name,
          value = value
        )
      }
    }
  }

  /**
   * Name and Value have the same three fields but are separate types with separate FIELDS arrays,
   * so a change to one never carries over to the other.
   */
  data class Name(
    val __typename: String,
    val ru: String?,
    val en: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], ru)
        writer.writeString(FIELDS[2], en)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("ru", "ru", null, true, null),
        ResponseField.forString("en", "en", null, true, null)
      )

      /**
       * Both strings are optional and read as they come; only __typename is forced non-null.
       */
      operator fun invoke(reader: ResponseReader): Name = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val ru = it.readString(FIELDS[1])
          val en = it.readString(FIELDS[2])

        Name(
          __typename = __typename,
          ru = ru,
          en = en
        )
      }
    }
  }

  /**
   * The value half of a spec, with the same shape as Name: a required __typename and optional ru
   * and en strings.
   */
  data class Value(
    val __typename: String,
    val ru: String?,
    val en: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], ru)
        writer.writeString(FIELDS[2], en)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("ru", "ru", null, true, null),
        ResponseField.forString("en", "en", null, true, null)
      )

      /**
       * Reads in FIELDS order, 0 to 2; a missing __typename throws at the !!.
       */
      operator fun invoke(reader: ResponseReader): Value = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val ru = it.readString(FIELDS[1])
          val en = it.readString(FIELDS[2])

        Value(
          __typename = __typename,
          ru = ru,
          en = en
        )
      }
    }
  }

  /**
   * LastPrice and Price have identical fields and FIELDS arrays but remain separate types. date
   * stays a String and min and max are nullable Doubles, so no date parsing or range check happens
   * here.
   */
  data class LastPrice(
    val __typename: String,
    val id: String?,
    val date: String?,
    val min: Double?,
    val max: Double?,
    val curr: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], id)
        writer.writeString(FIELDS[2], date)
        // min and max go out with writeDouble to match the forDouble entries at indices 3 and 4.
        writer.writeDouble(FIELDS[3], min)
        writer.writeDouble(FIELDS[4], max)
        writer.writeString(FIELDS[5], curr)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("date", "date", null, true, null),
        ResponseField.forDouble("min", "min", null, true, null),
        ResponseField.forDouble("max", "max", null, true, null),
        ResponseField.forString("curr", "curr", null, true, null)
      )

      /**
       * Reads the six fields in index order; any of min, max or curr may be null when the response
       * omits them.
       */
      operator fun invoke(reader: ResponseReader): LastPrice = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val id = it.readString(FIELDS[1])
          val date = it.readString(FIELDS[2])
          val min = it.readDouble(FIELDS[3])
          val max = it.readDouble(FIELDS[4])
          val curr = it.readString(FIELDS[5])

        LastPrice(
          __typename = __typename,
          id = id,
          date = date,
          min = min,
          max = max,
          curr = curr
        )
      }
    }
  }

  /**
   * Unlike LastPrice, it has no id or date, only min, max, average and curr, so its FIELDS indices
   * differ even for fields with the same name.
   */
  data class PriceStats(
    val __typename: String,
    val min: Double?,
    val max: Double?,
    val average: Double?,
    val curr: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // Index 1 here is min, whereas in LastPrice index 1 is id; each marshaller only uses its
        // own class's FIELDS.
        writer.writeDouble(FIELDS[1], min)
        writer.writeDouble(FIELDS[2], max)
        writer.writeDouble(FIELDS[3], average)
        writer.writeString(FIELDS[4], curr)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forDouble("min", "min", null, true, null),
        ResponseField.forDouble("max", "max", null, true, null),
        ResponseField.forDouble("average", "average", null, true, null),
        ResponseField.forString("curr", "curr", null, true, null)
      )

      /**
       * Reads five fields in order; the amounts are nullable Doubles and curr a nullable String.
       */
      operator fun invoke(reader: ResponseReader): PriceStats = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val min = it.readDouble(FIELDS[1])
          val max = it.readDouble(FIELDS[2])
          val average = it.readDouble(FIELDS[3])
          val curr = it.readString(FIELDS[4])

        PriceStats(
          __typename = __typename,
          min = min,
          max = max,
          average = average,
          curr = curr
        )
      }
    }
  }

  /**
   * One entry of Item.prices. Its FIELDS are positionally the same as LastPrice's, but the two
   * arrays are kept and edited separately.
   */
  data class Price(
    val __typename: String,
    val id: String?,
    val date: String?,
    val min: Double?,
    val max: Double?,
    val curr: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], id)
        writer.writeString(FIELDS[2], date)
        writer.writeDouble(FIELDS[3], min)
        writer.writeDouble(FIELDS[4], max)
        writer.writeString(FIELDS[5], curr)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("date", "date", null, true, null),
        ResponseField.forDouble("min", "min", null, true, null),
        ResponseField.forDouble("max", "max", null, true, null),
        ResponseField.forString("curr", "curr", null, true, null)
      )

      /**
       * Called once per list entry from Item's invoke, each time with a reader scoped to that
       * entry.
       */
      operator fun invoke(reader: ResponseReader): Price = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val id = it.readString(FIELDS[1])
          val date = it.readString(FIELDS[2])
          val min = it.readDouble(FIELDS[3])
          val max = it.readDouble(FIELDS[4])
          val curr = it.readString(FIELDS[5])

        Price(
          __typename = __typename,
          id = id,
          date = date,
          min = min,
          max = max,
          curr = curr
        )
      }
    }
  }

  /**
   * One entry of Item.images, holding only an optional src string besides __typename.
   */
  data class Image(
    val __typename: String,
    val src: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], src)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("src", "src", null, true, null)
      )

      /**
       * A null src stays null; the entry itself cannot be null, because Item's invoke rejects null
       * list entries.
       */
      operator fun invoke(reader: ResponseReader): Image = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val src = it.readString(FIELDS[1])

        Image(
          __typename = __typename,
          src = src
        )
      }
    }
  }

  /**
   * sellerscore is the only Int; every other field, including since, created_at and updated_at,
   * stays a String with no parsing.
   */
  data class Seller(
    val __typename: String,
    val adminseq: String?,
    val storenum: String?,
    val storename: String?,
    val sellerscore: Int?,
    val since: String?,
    val threemonthnegative: String?,
    val prodesceval: String?,
    val sellerserviceeval: String?,
    val shippingserviceeval: String?,
    val created_at: String?,
    val updated_at: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], adminseq)
        writer.writeString(FIELDS[2], storenum)
        writer.writeString(FIELDS[3], storename)
        // writeInt pairs with forInt at index 4; changing sellerscore to another type means
        // changing this call, the FIELDS entry and the readInt in invoke together.
        writer.writeInt(FIELDS[4], sellerscore)
        writer.writeString(FIELDS[5], since)
        writer.writeString(FIELDS[6], threemonthnegative)
        writer.writeString(FIELDS[7], prodesceval)
        writer.writeString(FIELDS[8], sellerserviceeval)
        writer.writeString(FIELDS[9], shippingserviceeval)
        writer.writeString(FIELDS[10], created_at)
        writer.writeString(FIELDS[11], updated_at)
      }
    }

    companion object  {
      /**
       * Twelve entries, indices 0 to 11, matched one for one by marshaller and invoke.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("adminseq", "adminseq", null, true, null),
        ResponseField.forString("storenum", "storenum", null, true, null),
        ResponseField.forString("storename", "storename", null, true, null),
        ResponseField.forInt("sellerscore", "sellerscore", null, true, null),
        ResponseField.forString("since", "since", null, true, null),
        ResponseField.forString("threemonthnegative", "threemonthnegative", null, true, null),
        ResponseField.forString("prodesceval", "prodesceval", null, true, null),
        ResponseField.forString("sellerserviceeval", "sellerserviceeval", null, true, null),
        ResponseField.forString("shippingserviceeval", "shippingserviceeval", null, true, null),
        ResponseField.forString("created_at", "created_at", null, true, null),
        ResponseField.forString("updated_at", "updated_at", null, true, null)
      )

      /**
       * Reads all twelve fields in order; created_at and updated_at arrive in camelCase locals and
       * go back to snake_case properties in the constructor call.
       */
      operator fun invoke(reader: ResponseReader): Seller = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val adminseq = it.readString(FIELDS[1])
          val storenum = it.readString(FIELDS[2])
          val storename = it.readString(FIELDS[3])
          val sellerscore = it.readInt(FIELDS[4])
          val since = it.readString(FIELDS[5])
          val threemonthnegative = it.readString(FIELDS[6])
          val prodesceval = it.readString(FIELDS[7])
          val sellerserviceeval = it.readString(FIELDS[8])
          val shippingserviceeval = it.readString(FIELDS[9])
          val createdAt = it.readString(FIELDS[10])
          val updatedAt = it.readString(FIELDS[11])

        Seller(
          __typename = __typename,
          adminseq = adminseq,
          storenum = storenum,
          storename = storename,
          sellerscore = sellerscore,
          since = since,
          threemonthnegative = threemonthnegative,
          prodesceval = prodesceval,
          sellerserviceeval = sellerserviceeval,
          shippingserviceeval = shippingserviceeval,
          created_at = createdAt,
          updated_at = updatedAt
        )
      }
    }
  }

  /**
   * Mixes Int and Double fields: age, rating and overall are Int, while comm, desc, ship and
   * threeMonthNegative are Double. Its rating is an Int even though Item.rating is a Double, which
   * is possible because each class reads through its own FIELDS.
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
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // Each write uses the method matching its FIELDS factory: writeInt at 1, 6 and 9,
        // writeDouble at 3, 4, 5 and 7, writeString at 0, 2 and 8.
        writer.writeInt(FIELDS[1], age)
        writer.writeString(FIELDS[2], name)
        writer.writeDouble(FIELDS[3], comm)
        writer.writeDouble(FIELDS[4], desc)
        writer.writeDouble(FIELDS[5], ship)
        writer.writeInt(FIELDS[6], rating)
        writer.writeDouble(FIELDS[7], threeMonthNegative)
        writer.writeString(FIELDS[8], updated_at)
        writer.writeInt(FIELDS[9], overall)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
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
       * Ten reads in index order, 0 to 9; any field but __typename may come back null.
       */
      operator fun invoke(reader: ResponseReader): DetailedSeller = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val age = it.readInt(FIELDS[1])
          val name = it.readString(FIELDS[2])
          val comm = it.readDouble(FIELDS[3])
          val desc = it.readDouble(FIELDS[4])
          val ship = it.readDouble(FIELDS[5])
          val rating = it.readInt(FIELDS[6])
          val threeMonthNegative = it.readDouble(FIELDS[7])
          val updatedAt = it.readString(FIELDS[8])
          val overall = it.readInt(FIELDS[9])

        DetailedSeller(
          __typename = __typename,
          age = age,
          name = name,
          comm = comm,
          desc = desc,
          ship = ship,
          rating = rating,
          threeMonthNegative = threeMonthNegative,
          updated_at = updatedAt,
          overall = overall
        )
      }
    }
  }

  /**
   * One entry of Item.feedbacks. Its images field is a list of plain strings, unlike Item.images,
   * which is a list of Image objects.
   */
  data class Feedback(
    val __typename: String,
    val id: String?,
    val item_id: String?,
    val stars: Int?,
    val images: List<String>?,
    val date: String?,
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], id)
        writer.writeString(FIELDS[2], item_id)
        // stars is written with writeInt and read with readInt, matching its forInt entry.
        writer.writeInt(FIELDS[3], stars)
        // These images are plain strings, not objects. Each one is written directly with
        // listItemWriter.writeString instead of going through a marshaller, and is read back with reader.readString()
        // in invoke().
        writer.writeList(FIELDS[4], images) { value, listItemWriter -> value?.forEach { listItemWriter.writeString(it) } }
        writer.writeString(FIELDS[5], date)
        writer.writeString(FIELDS[6], text)
      }
    }

    companion object  {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("item_id", "item_id", null, true, null),
        ResponseField.forInt("stars", "stars", null, true, null),
        ResponseField.forList("images", "images", null, true, null),
        ResponseField.forString("date", "date", null, true, null),
        ResponseField.forString("text", "text", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Feedback = reader.let {
          val __typename = it.readString(FIELDS[0])!!
          val id = it.readString(FIELDS[1])
          val itemId = it.readString(FIELDS[2])
          val stars = it.readInt(FIELDS[3])
          // A null images list stays null; a null string inside a non-null list throws a
          // NullPointerException at the !!.
          val images = it.readList(FIELDS[4]) { reader -> reader.readString() }?.map { it!! }
          val date = it.readString(FIELDS[5])
          val text = it.readString(FIELDS[6])

        Feedback(
          __typename = __typename,
          id = id,
          item_id = itemId,
          stars = stars,
          images = images,
          date = date,
          text = text
        )
      }
    }
  }

  /**
   * Built once when the class is first used; both values are shared by all instances.
   */
  companion object {
    /**
     * trimMargin strips each line up to and including the bar, and ${'$'} puts a literal dollar
     * sign into the text so Kotlin does not try to interpolate $id. Each selection in the text has
     * a matching entry, in the same order, in the FIELDS array of the matching class; adding a
     * field here without adding it there leaves the field unread.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query Item(${'$'}id: String) {
        |  item(id: ${'$'}id) {
        |    __typename
        |    id
        |    namerus
        |    nameeng
        |    imageurl
        |    storenum
        |    tradecount
        |    isAdult
        |    reviews_count
        |    rating
        |    category_id
        |    adminseq
        |    specs {
        |      __typename
        |      name {
        |        __typename
        |        ru
        |        en
        |      }
        |      value {
        |        __typename
        |        ru
        |        en
        |      }
        |    }
        |    lastPrice {
        |      __typename
        |      id
        |      date
        |      min
        |      max
        |      curr
        |    }
        |    priceStats {
        |      __typename
        |      min
        |      max
        |      average
        |      curr
        |    }
        |    prices {
        |      __typename
        |      id
        |      date
        |      min
        |      max
        |      curr
        |    }
        |    images {
        |      __typename
        |      src
        |    }
        |    seller {
        |      __typename
        |      adminseq
        |      storenum
        |      storename
        |      sellerscore
        |      since
        |      threemonthnegative
        |      prodesceval
        |      sellerserviceeval
        |      shippingserviceeval
        |      created_at
        |      updated_at
        |    }
        |    detailedSeller {
        |      __typename
        |      age
        |      name
        |      comm
        |      desc
        |      ship
        |      rating
        |      threeMonthNegative
        |      updated_at
        |      overall
        |    }
        |    feedbacks {
        |      __typename
        |      id
        |      item_id
        |      stars
        |      images
        |      date
        |      text
        |    }
        |  }
        |}
        """.trimMargin()

    )

    // Operation name as declared in the query document
    private val OPERATION: OperationName = object : OperationName {
      override fun name(): String = "Item"
    }
  }
}
