package com.zalridor.android

import java.util.LinkedHashMap

/**
 * The id defaults to f.b.a.g.c.a() when none is passed. Equality and hashing of queries depend on
 * id alone.
 */
data class ItemQuery(val id: f.b.a.g.c<String> = f.b.a.g.c.a()) : f.b.a.g.g_2<ItemQuery.Data, ItemQuery.Data, f.b.a.g.e_2.b> {
  override fun b(): String = "7f38213313d98f3f55f39861c66cf0a239523169e9a93546ec9ffd889e287c9b"

  override fun d(): String = QUERY_DOCUMENT

  /**
   * The response Data is returned unchanged, because both type parameters are Data.
   */
  override fun e(data: Data?): Data? = data

  @Transient
  private val variables: f.b.a.g.e_2.b = object : f.b.a.g.e_2.b {
    override fun b():f.b.a.g.m.e_2 = object :f.b.a.g.m.e_2 {
      override fun a(writer: f.b.a.g.m.f_2) {
        // The id variable is written only when id.b is true. Otherwise nothing is written, so the
        // variable is left out entirely rather than sent with a null value. This check must stay
        // in step with the one in c() below.
        if (id.b) {
          writer.a("id", id.a)
        }
      }
    }

    override fun c() : Map<String, Any?> {
      // LinkedHashMap keeps insertion order, so map keys come out in the order they were added.
      val result: MutableMap<String, Any?> = LinkedHashMap()
      // The same rule as the writer above: when id.b is false, the returned map is empty.
      if (id.b) {
        result["id"] = id.a
      }
      return result
    }
  }

  /**
   * Always returns the same variables instance. It reflects the id this query was constructed
   * with.
   */
  override fun f(): f.b.a.g.e_2.b = variables

  override fun a(): f.b.a.g.f_2 = OPERATION

  /**
   * The lambda is converted to j_2 and builds Data through the companion invoke operator from the
   * response reader.
   */
  override fun c(): f.b.a.g.m.j_2<Data> = f.b.a.g.m.j_2 { Data(it) }

  data class Data(
    val item: Item?
  ) : f.b.a.g.e_2.a {

    override fun a(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
          // A null item passes null in place of a marshaller.
          writer.b(FIELDS[0], item?.marshaller())
      }
    }

    companion object  {
      /**
       * The "item" field's "id" argument is bound to the variable named "id". That name must match
       * the key written by the variables object and the $id declared in QUERY_DOCUMENT, or the
       * argument will not resolve.
       */
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.h("item", "item", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")), true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Data = reader.let {
          // The lambda's reader parameter shadows the outer reader; here it reads the nested item
          // object. A null item in the response gives Data(null).
          val item = it.d(FIELDS[0]) { reader -> Item(reader) }

        Data(item)
      }
    }
  }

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
     * Writes fields in FIELDS order. Nested objects and list elements are written through their
     * own marshaller(), and a null object passes null.
     */
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], id)
        writer.d(FIELDS[2], namerus)
        writer.d(FIELDS[3], nameeng)
        writer.d(FIELDS[4], imageurl)
        writer.d(FIELDS[5], storenum)
        writer.a(FIELDS[6], tradecount)
        writer.c(FIELDS[7], isAdult)
        writer.a(FIELDS[8], reviews_count)
        writer.e(FIELDS[9], rating)
        writer.d(FIELDS[10], category_id)
        writer.d(FIELDS[11], adminseq)
        // Each element is written through its own marshaller. An empty list makes forEach write no
        // elements.
        writer.f(FIELDS[12], specs) { value, listItemWriter -> value.forEach { listItemWriter.b(it.marshaller()) } }
        writer.b(FIELDS[13], lastPrice?.marshaller())
        writer.b(FIELDS[14], priceStats?.marshaller())
        writer.f(FIELDS[15], prices) { value, listItemWriter -> value.forEach { listItemWriter.b(it.marshaller()) } }
        writer.f(FIELDS[16], images) { value, listItemWriter -> value.forEach { listItemWriter.b(it.marshaller()) } }
        writer.b(FIELDS[17], seller?.marshaller())
        writer.b(FIELDS[18], detailedSeller?.marshaller())
        writer.f(FIELDS[19], feedbacks) { value, listItemWriter -> value.forEach { listItemWriter.b(it.marshaller()) } }
      }
    }

    companion object  {
      /**
       * Positions in this array are the indices used by marshaller() and invoke(). Inserting or
       * removing an entry shifts every later index, so all three must be edited together. The
       * factory used for each entry pairs with the reader and writer calls for that slot. String
       * fields use i, read with c and written with d. Int fields use f, read with b and written
       * with a. Double fields use e, read with f and written with e. Boolean fields use d, read
       * with e and written with c. Object fields use h, read with d and written with b. List
       * fields use g, read with a and written with f. Changing a property's type means changing
       * all three.
       */
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("id", "id", null, true, null),
        f.b.a.g.i_2.i("namerus", "namerus", null, true, null),
        f.b.a.g.i_2.i("nameeng", "nameeng", null, true, null),
        f.b.a.g.i_2.i("imageurl", "imageurl", null, true, null),
        f.b.a.g.i_2.i("storenum", "storenum", null, true, null),
        f.b.a.g.i_2.f("tradecount", "tradecount", null, true, null),
        f.b.a.g.i_2.d("isAdult", "isAdult", null, true, null),
        f.b.a.g.i_2.f("reviews_count", "reviews_count", null, true, null),
        f.b.a.g.i_2.e("rating", "rating", null, true, null),
        f.b.a.g.i_2.i("category_id", "category_id", null, true, null),
        f.b.a.g.i_2.i("adminseq", "adminseq", null, true, null),
        f.b.a.g.i_2.g("specs", "specs", null, true, null),
        f.b.a.g.i_2.h("lastPrice", "lastPrice", null, true, null),
        f.b.a.g.i_2.h("priceStats", "priceStats", null, true, null),
        f.b.a.g.i_2.g("prices", "prices", null, true, null),
        f.b.a.g.i_2.g("images", "images", null, true, null),
        f.b.a.g.i_2.h("seller", "seller", null, true, null),
        f.b.a.g.i_2.h("detailedSeller", "detailedSeller", null, true, null),
        f.b.a.g.i_2.g("feedbacks", "feedbacks", null, true, null)
      )

      /**
       * Fields are read in FIELDS order. The locals are camelCase (reviewsCount, categoryId) and
       * are mapped back onto the snake_case constructor parameters below.
       */
      operator fun invoke(reader: f.b.a.g.m.l_2): Item = reader.let {
          val __typename = it.c(FIELDS[0])
          val id = it.c(FIELDS[1])
          val namerus = it.c(FIELDS[2])
          val nameeng = it.c(FIELDS[3])
          val imageurl = it.c(FIELDS[4])
          val storenum = it.c(FIELDS[5])
          val tradecount = it.b(FIELDS[6])
          val isAdult = it.e(FIELDS[7])
          val reviewsCount = it.b(FIELDS[8])
          val rating = it.f(FIELDS[9])
          val categoryId = it.c(FIELDS[10])
          val adminseq = it.c(FIELDS[11])
          // For each list, the inner reader.a builds one element per entry. The lambda's reader
          // parameter shadows the outer one: inside, it is the reader for that single element.
          val specs = it.a(FIELDS[12]) { reader -> reader.a { reader -> Spec(reader) } }
          val lastPrice = it.d(FIELDS[13]) { reader -> LastPrice(reader) }
          val priceStats = it.d(FIELDS[14]) { reader -> PriceStats(reader) }
          val prices = it.a(FIELDS[15]) { reader -> reader.a { reader -> Price(reader) } }
          val images = it.a(FIELDS[16]) { reader -> reader.a { reader -> Image(reader) } }
          val seller = it.d(FIELDS[17]) { reader -> Seller(reader) }
          val detailedSeller = it.d(FIELDS[18]) { reader -> DetailedSeller(reader) }
          val feedbacks = it.a(FIELDS[19]) { reader -> reader.a { reader -> Feedback(reader) } }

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

  data class Spec(
    val __typename: String,
    val name: Name?,
    val value: Value?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.b(FIELDS[1], name?.marshaller())
        writer.b(FIELDS[2], value?.marshaller())
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.h("name", "name", null, true, null),
        f.b.a.g.i_2.h("value", "value", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Spec = reader.let {
          val __typename = it.c(FIELDS[0])
          val name = it.d(FIELDS[1]) { reader -> Name(reader) }
          val value = it.d(FIELDS[2]) { reader -> Value(reader) }

        Spec(
          __typename = __typename,
          name = name,
          value = value
        )
      }
    }
  }

  /**
   * Same shape as Value, but kept as a separate type because each one matches its own selection
   * set (name { } and value { }) under specs.
   */
  data class Name(
    val __typename: String,
    val ru: String?,
    val en: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], ru)
        writer.d(FIELDS[2], en)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("ru", "ru", null, true, null),
        f.b.a.g.i_2.i("en", "en", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Name = reader.let {
          val __typename = it.c(FIELDS[0])
          val ru = it.c(FIELDS[1])
          val en = it.c(FIELDS[2])

        Name(
          __typename = __typename,
          ru = ru,
          en = en
        )
      }
    }
  }

  data class Value(
    val __typename: String,
    val ru: String?,
    val en: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], ru)
        writer.d(FIELDS[2], en)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("ru", "ru", null, true, null),
        f.b.a.g.i_2.i("en", "en", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Value = reader.let {
          val __typename = it.c(FIELDS[0])
          val ru = it.c(FIELDS[1])
          val en = it.c(FIELDS[2])

        Value(
          __typename = __typename,
          ru = ru,
          en = en
        )
      }
    }
  }

  data class LastPrice(
    val __typename: String,
    val id: String?,
    val date: String?,
    val min: Double?,
    val max: Double?,
    val curr: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], id)
        writer.d(FIELDS[2], date)
        writer.e(FIELDS[3], min)
        writer.e(FIELDS[4], max)
        writer.d(FIELDS[5], curr)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("id", "id", null, true, null),
        f.b.a.g.i_2.i("date", "date", null, true, null),
        f.b.a.g.i_2.e("min", "min", null, true, null),
        f.b.a.g.i_2.e("max", "max", null, true, null),
        f.b.a.g.i_2.i("curr", "curr", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): LastPrice = reader.let {
          val __typename = it.c(FIELDS[0])
          val id = it.c(FIELDS[1])
          val date = it.c(FIELDS[2])
          val min = it.f(FIELDS[3])
          val max = it.f(FIELDS[4])
          val curr = it.c(FIELDS[5])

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

  data class PriceStats(
    val __typename: String,
    val min: Double?,
    val max: Double?,
    val average: Double?,
    val curr: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.e(FIELDS[1], min)
        writer.e(FIELDS[2], max)
        writer.e(FIELDS[3], average)
        writer.d(FIELDS[4], curr)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.e("min", "min", null, true, null),
        f.b.a.g.i_2.e("max", "max", null, true, null),
        f.b.a.g.i_2.e("average", "average", null, true, null),
        f.b.a.g.i_2.i("curr", "curr", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): PriceStats = reader.let {
          val __typename = it.c(FIELDS[0])
          val min = it.f(FIELDS[1])
          val max = it.f(FIELDS[2])
          val average = it.f(FIELDS[3])
          val curr = it.c(FIELDS[4])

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
   * Same fields as LastPrice. This type holds the entries of the prices list, while LastPrice is
   * the single lastPrice object.
   */
  data class Price(
    val __typename: String,
    val id: String?,
    val date: String?,
    val min: Double?,
    val max: Double?,
    val curr: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], id)
        writer.d(FIELDS[2], date)
        writer.e(FIELDS[3], min)
        writer.e(FIELDS[4], max)
        writer.d(FIELDS[5], curr)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("id", "id", null, true, null),
        f.b.a.g.i_2.i("date", "date", null, true, null),
        f.b.a.g.i_2.e("min", "min", null, true, null),
        f.b.a.g.i_2.e("max", "max", null, true, null),
        f.b.a.g.i_2.i("curr", "curr", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Price = reader.let {
          val __typename = it.c(FIELDS[0])
          val id = it.c(FIELDS[1])
          val date = it.c(FIELDS[2])
          val min = it.f(FIELDS[3])
          val max = it.f(FIELDS[4])
          val curr = it.c(FIELDS[5])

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

  data class Image(
    val __typename: String,
    val src: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], src)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("src", "src", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Image = reader.let {
          val __typename = it.c(FIELDS[0])
          val src = it.c(FIELDS[1])

        Image(
          __typename = __typename,
          src = src
        )
      }
    }
  }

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
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], adminseq)
        writer.d(FIELDS[2], storenum)
        writer.d(FIELDS[3], storename)
        writer.a(FIELDS[4], sellerscore)
        writer.d(FIELDS[5], since)
        writer.d(FIELDS[6], threemonthnegative)
        writer.d(FIELDS[7], prodesceval)
        writer.d(FIELDS[8], sellerserviceeval)
        writer.d(FIELDS[9], shippingserviceeval)
        writer.d(FIELDS[10], created_at)
        writer.d(FIELDS[11], updated_at)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("adminseq", "adminseq", null, true, null),
        f.b.a.g.i_2.i("storenum", "storenum", null, true, null),
        f.b.a.g.i_2.i("storename", "storename", null, true, null),
        f.b.a.g.i_2.f("sellerscore", "sellerscore", null, true, null),
        f.b.a.g.i_2.i("since", "since", null, true, null),
        f.b.a.g.i_2.i("threemonthnegative", "threemonthnegative", null, true, null),
        f.b.a.g.i_2.i("prodesceval", "prodesceval", null, true, null),
        f.b.a.g.i_2.i("sellerserviceeval", "sellerserviceeval", null, true, null),
        f.b.a.g.i_2.i("shippingserviceeval", "shippingserviceeval", null, true, null),
        f.b.a.g.i_2.i("created_at", "created_at", null, true, null),
        f.b.a.g.i_2.i("updated_at", "updated_at", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Seller = reader.let {
          val __typename = it.c(FIELDS[0])
          val adminseq = it.c(FIELDS[1])
          val storenum = it.c(FIELDS[2])
          val storename = it.c(FIELDS[3])
          val sellerscore = it.b(FIELDS[4])
          val since = it.c(FIELDS[5])
          val threemonthnegative = it.c(FIELDS[6])
          val prodesceval = it.c(FIELDS[7])
          val sellerserviceeval = it.c(FIELDS[8])
          val shippingserviceeval = it.c(FIELDS[9])
          val createdAt = it.c(FIELDS[10])
          val updatedAt = it.c(FIELDS[11])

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
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.a(FIELDS[1], age)
        writer.d(FIELDS[2], name)
        writer.e(FIELDS[3], comm)
        writer.e(FIELDS[4], desc)
        writer.e(FIELDS[5], ship)
        writer.a(FIELDS[6], rating)
        writer.e(FIELDS[7], threeMonthNegative)
        writer.d(FIELDS[8], updated_at)
        writer.a(FIELDS[9], overall)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.f("age", "age", null, true, null),
        f.b.a.g.i_2.i("name", "name", null, true, null),
        f.b.a.g.i_2.e("comm", "comm", null, true, null),
        f.b.a.g.i_2.e("desc", "desc", null, true, null),
        f.b.a.g.i_2.e("ship", "ship", null, true, null),
        f.b.a.g.i_2.f("rating", "rating", null, true, null),
        f.b.a.g.i_2.e("threeMonthNegative", "threeMonthNegative", null, true, null),
        f.b.a.g.i_2.i("updated_at", "updated_at", null, true, null),
        f.b.a.g.i_2.f("overall", "overall", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): DetailedSeller = reader.let {
          val __typename = it.c(FIELDS[0])
          val age = it.b(FIELDS[1])
          val name = it.c(FIELDS[2])
          val comm = it.f(FIELDS[3])
          val desc = it.f(FIELDS[4])
          val ship = it.f(FIELDS[5])
          val rating = it.b(FIELDS[6])
          val threeMonthNegative = it.f(FIELDS[7])
          val updatedAt = it.c(FIELDS[8])
          val overall = it.b(FIELDS[9])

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

  data class Feedback(
    val __typename: String,
    val id: String?,
    val item_id: String?,
    val stars: Int?,
    val images: List<String>?,
    val date: String?,
    val text: String?
  ) {
    fun marshaller(): f.b.a.g.m.k_2 = object : f.b.a.g.m.k_2 {
      override fun a(writer: f.b.a.g.m.m_2) {
        writer.d(FIELDS[0], __typename)
        writer.d(FIELDS[1], id)
        writer.d(FIELDS[2], item_id)
        writer.a(FIELDS[3], stars)
        // These images are plain strings, not objects. Each one is written directly with
        // listItemWriter.c instead of going through a marshaller, and is read back with reader.c()
        // in invoke().
        writer.f(FIELDS[4], images) { value, listItemWriter -> value.forEach { listItemWriter.c(it) } }
        writer.d(FIELDS[5], date)
        writer.d(FIELDS[6], text)
      }
    }

    companion object  {
      private val FIELDS: Array<f.b.a.g.i_2> = arrayOf(
        f.b.a.g.i_2.i("__typename", "__typename", null, false, null),
        f.b.a.g.i_2.i("id", "id", null, true, null),
        f.b.a.g.i_2.i("item_id", "item_id", null, true, null),
        f.b.a.g.i_2.f("stars", "stars", null, true, null),
        f.b.a.g.i_2.g("images", "images", null, true, null),
        f.b.a.g.i_2.i("date", "date", null, true, null),
        f.b.a.g.i_2.i("text", "text", null, true, null)
      )

      operator fun invoke(reader: f.b.a.g.m.l_2): Feedback = reader.let {
          val __typename = it.c(FIELDS[0])
          val id = it.c(FIELDS[1])
          val itemId = it.c(FIELDS[2])
          val stars = it.b(FIELDS[3])
          // A string list: each entry is read as a plain value, not built into a nested class.
          val images = it.a(FIELDS[4]) { reader -> reader.c() }
          val date = it.c(FIELDS[5])
          val text = it.c(FIELDS[6])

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

  companion object {
    /**
     * Raw strings have no backslash escapes, so ${'$'} is how a literal $ is written. A bare $id
     * here would be read as a Kotlin string template. trimMargin strips everything up to and
     * including each leading '|', and drops the blank first and last lines. Each selection set
     * below must list the same fields, in the same order, as the FIELDS array of the matching
     * nested class. Adding a field here also means adding a property, a FIELDS entry, a writer
     * call and a reader call.
     */
    private val QUERY_DOCUMENT: String = f.b.a.g.m.i_2.a(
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
    private val OPERATION: f.b.a.g.f_2 = object : f.b.a.g.f_2 {
      override fun a(): String = "Item"
    }
  }
}
