/*
 * Builds a GraphQL category search query on top of Apollo's runtime and turns the server's JSON
 * reply back into typed Kotlin objects. The constructor values become operation variables: the
 * marshaller and valueMap in the variables object both always emit query, and add each optional
 * value only when its Input is defined. Parsing starts in the parse overloads and goes through
 * SimpleOperationResponseParser to responseFieldMapper, then Data.map and Category.map, then
 * Item.map or Subcategory.map for each list entry. Each nested type keeps a private fields array
 * whose index order its map and marshaller share, and the document string in the companion selects
 * those same fields.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Holds the search inputs. Only query is required; every other parameter defaults to
 * Input.absent(), so leaving it out keeps it out of both the variables and the request. The type
 * arguments name Data both as the parsed data and as the value that wrapData hands back.
 */
class CategorySearchQuery(
        val query: String,
        val id: Input<String> = Input.absent(),
        val nextPageToken: Input<String> = Input.absent(),
        val order: Input<String> = Input.absent(),
        val rating: Input<Double> = Input.absent(),
        val curr: Input<String> = Input.absent(),
        val min: Input<Double> = Input.absent(),
        val max: Input<Double> = Input.absent()
) : Query<CategorySearchQuery.Data, CategorySearchQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs are only sent when they were set.
        override fun marshaller(): InputFieldMarshaller {
            // Writes the variables in a fixed order: query first, then id, nextPageToken, order,
            // rating, curr, min and max. rating, min and max go through writeDouble to match their
            // Float type in the document, and the rest go through writeString. Any key written
            // here must also be added in valueMap, declared in the document and bound in Data's
            // argument map.
            return InputFieldMarshaller { writer ->
                writer.writeString("query", query)
                // The test is on defined, not on the value, so an Input that is defined but holds
                // null still reaches the writer, while an absent one is skipped.
                if (id.defined) {
                    writer.writeString("id", id.value)
                }
                if (nextPageToken.defined) {
                    writer.writeString("nextPageToken", nextPageToken.value)
                }
                if (order.defined) {
                    writer.writeString("order", order.value)
                }
                if (rating.defined) {
                    writer.writeDouble("rating", rating.value)
                }
                if (curr.defined) {
                    writer.writeString("curr", curr.value)
                }
                if (min.defined) {
                    writer.writeDouble("min", min.value)
                }
                if (max.defined) {
                    writer.writeDouble("max", max.value)
                }
            }
        }

        // Gives the same keys as the marshaller, as a map. LinkedHashMap keeps insertion order, so
        // for query="shoes" with only max set to 50.0 the map iterates as query, then max. Absent
        // inputs get no key at all, not a null entry.
        override fun valueMap(): Map<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            map["query"] = query
            if (id.defined) {
                map["id"] = id.value
            }
            if (nextPageToken.defined) {
                map["nextPageToken"] = nextPageToken.value
            }
            if (order.defined) {
                map["order"] = order.value
            }
            if (rating.defined) {
                map["rating"] = rating.value
            }
            if (curr.defined) {
                map["curr"] = curr.value
            }
            if (min.defined) {
                map["min"] = min.value
            }
            if (max.defined) {
                map["max"] = max.value
            }
            return map
        }
    }

    /**
     * Returns the shared companion name, "SearchQuery", which matches the operation name written
     * in the document.
     */
    override fun name(): OperationName {
        return operationName
    }

    /**
     * A fixed string that is the same for every instance, whatever its variables. It is not
     * derived from the document at run time, so editing the document does not change it.
     */
    override fun operationId(): String {
        return "e51cd934f262b362a5f6629a5873aed2333fe3f24d48b1ab3b8b9750e75548c2"
    }

    /**
     * Supplies the entry point the response parser uses for the top level of the reply, and
     * delegates straight to Data.map.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { Data.map(it) }
    }

  /**
   * Every parse overload ends here. The library parser reads the JSON from source and uses this
   * operation's responseFieldMapper and the given adapters to build the Response.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new okio Buffer so the overload above can read them as a BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT; the document declares and selects only built-in scalar types.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes this operation itself to the library composer, so the body is built from its variables
   * and, when withQueryDocument is true, from its document.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so this overload always sends
   * the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Chains to the overload above with the default adapters, so it too sends the full document
   * without persisted-query mode.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * Returns the minified text built once in the companion, not the multi-line source.
     */
    override fun queryDocument(): String {
        return document
    }

    /**
     * Data is both the raw type and the wrapped type of this Query, so the parsed value is
     * returned unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Two queries are equal when all eight inputs are equal. Each comparison goes through Input's
     * own equality, so how an absent Input compares to a defined one depends on that class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategorySearchQuery) return false

        return (query == other.query)
               && (id == other.id)
               && (nextPageToken == other.nextPageToken)
               && (order == other.order)
               && (rating == other.rating)
               && (curr == other.curr)
               && (min == other.min)
               && (max == other.max)
    }

    /**
     * Must use the same eight inputs as equals so that equal queries hash alike. Each step
     * multiplies by 31 and adds the next hash in Int arithmetic, which wraps on overflow; with
     * query hash q and id hash i, the value after two steps is 31*q+i.
     */
    override fun hashCode(): Int {
        var result = query.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + nextPageToken.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + rating.hashCode()
        result = 31 * result + curr.hashCode()
        result = 31 * result + min.hashCode()
        result = 31 * result + max.hashCode()
        return result
    }

    /**
     * Prints each Input through its own toString, in constructor order.
     */
    override fun toString(): String {
        return "SearchQuery(query=$query, id=$id, " +
               "nextPageToken=$nextPageToken, order=$order, " +
               "rating=$rating, curr=$curr, min=$min, " +
               "max=$max)"
    }

    /**
     * Top level of the reply. category is nullable because its response field is declared
     * optional, so a reply without a category gives Data(null) rather than a failure.
     */
    data class Data(
            val category: Category?
    ) : Operation.Data {
        /**
         * Writes category back through the same response field used for reading; when category is
         * null, null is passed as the nested marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(
                        CategorySearchQuery.Data.Companion.fields[0],
                        category?.marshaller()
                )
            }
        }

        /**
         * Equal when both categories are equal, or when both are null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return (category == other.category)
        }

        /**
         * Returns 0 for a null category, so two Data objects without a category hash alike, which
         * matches equals.
         */
        override fun hashCode(): Int {
            return category?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(category=$category)"
        }

        companion object {
            /**
             * A single field description for category. Its argument map binds each GraphQL
             * argument to a variable by name, so the argument q takes the value of the variable
             * query, while the other arguments have the same name on both sides. The true marks
             * category as optional.
             */
            private val fields = arrayOf(ResponseField.forObject(
                    "category", "category", mapOf<String, Any>(
                    "q" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "query"
                    ), "id" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "id"
            ), "nextPageToken" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "nextPageToken"
            ), "order" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "order"
            ), "curr" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "curr"
            ), "rating" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "rating"
            ), "min" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "min"
            ), "max" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "max"
            )
            ), true, null
            )
            )

            /**
             * Reads category through fields[0] and, when it is present, passes the nested reader
             * to Category.map. It is called from responseFieldMapper during parsing.
             */
            fun map(reader: ResponseReader): Data {
                return Data(
                        category = reader.readObject<Category>(Data.Companion.fields[0], object : ResponseReader.ObjectReader<Category> {
                            override fun read(reader: ResponseReader): Category {
                                return Category.map(reader)
                            }
                        })
                )
            }
        }
    }

    /**
     * One page of search results. items and subcategories are nullable lists whose elements may
     * also be null, and nextPageToken and isLastPage are kept as the server sends them.
     */
    data class Category(
            val __typename: String,
            val items: List<Item?>?,
            val subcategories: List<Subcategory?>?,
            val nextPageToken: String?,
            val isLastPage: Boolean?
    ) {
        /**
         * Writes the five fields in the same index order as the companion's fields array; a change
         * to one array slot must be mirrored here and in map.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], __typename)
                // A null list is passed to writeList unchanged, and the lambda writes nothing for
                // it. Inside a list, a null Item passes a null marshaller to writeObject, so its
                // slot stays null.
                writer.writeList(fields[1], items, { value: List<Item?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                    if (value != null) {
                        for (item in value) {
                            listItemWriter.writeObject(item?.marshaller())
                        }
                    }
                })
                writer.writeList(fields[2], subcategories, { value: List<Subcategory?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                    if (value != null) {
                        for (item in value) {
                            listItemWriter.writeObject(item?.marshaller())
                        }
                    }
                })
                writer.writeString(fields[3], nextPageToken)
                writer.writeBoolean(fields[4], isLastPage)
            }
        }

        /**
         * Compares all five properties. List equality goes element by element, so two pages are
         * equal only when items and subcategories match in order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Category) return false
            return (__typename == other.__typename)
                   && (items == other.items)
                   && (subcategories == other.subcategories)
                   && (nextPageToken == other.nextPageToken)
                   && (isLastPage == other.isLastPage)
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // items may be null; Kotlin's hashCode on a nullable receiver gives 0 for null, so
            // this step never throws.
            result = 31 * result + items.hashCode()
            result = 31 * result + subcategories.hashCode()
            result = 31 * result + nextPageToken.hashCode()
            result = 31 * result + isLastPage.hashCode()
            return result
        }

        override fun toString(): String {
            return "Category(__typename=$__typename, items=$items, " +
                   "subcategories=$subcategories, nextPageToken=$nextPageToken, " +
                   "isLastPage=$isLastPage)"
        }

        companion object {
            /**
             * Index order here is the contract for map and marshaller: 0 __typename, 1 items, 2
             * subcategories, 3 nextPageToken, 4 isLastPage. Only __typename is declared
             * non-optional.
             */
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("items", "items", null, true, null),
                    ResponseField.forList("subcategories", "subcategories", null, true, null),
                    ResponseField.forString("nextPageToken", "nextPageToken", null, true, null),
                    ResponseField.forBoolean("isLastPage", "isLastPage", null, true, null)
            )

            /**
             * Builds a Category from the current reader position. The !! on __typename throws a
             * NullPointerException if the reply leaves it out, while every other field may be
             * null. Each list element is read as an object and passed to Item.map or
             * Subcategory.map.
             */
            fun map(reader: ResponseReader): Category {
                return Category(
                        __typename = reader.readString(fields[0])!!,
                        items = reader.readList(fields[1], object : ResponseReader.ListReader<Item> {
                            override fun read(listItemReader: ResponseReader.ListItemReader): Item {
                                return listItemReader.readObject<Item>(object : ResponseReader.ObjectReader<Item> {
                                    override fun read(reader: ResponseReader): Item {
                                        return Item.map(reader)
                                    }
                                })
                            }
                        }
                        ),
                        subcategories = reader.readList(fields[2], object : ResponseReader.ListReader<Subcategory> {
                            override fun read(listItemReader: ResponseReader.ListItemReader): Subcategory {
                                return listItemReader.readObject<Subcategory>(object : ResponseReader.ObjectReader<Subcategory> {
                                    override fun read(reader: ResponseReader): Subcategory {
                                        return Subcategory.map(reader)
                                    }
                                })
                            }
                        }
                        ),
                        nextPageToken = reader.readString(fields[3]),
                        isLastPage = reader.readBoolean(fields[4])
                )
            }
        }
    }

    /**
     * One search result. Only __typename is non-null; every other property maps to an optional
     * response field, and the property order matches the fields array indices 0 to 16.
     */
    data class Item(
            val __typename: String,
            val id: String?,
            val namerus: String?,
            val nameeng: String?,
            val min: Double?,
            val max: Double?,
            val tradecount: Int?,
            val reviews_count: Int?,
            val realsale: Double?,
            val category_id: String?,
            val adminseq: String?,
            val imageurl: String?,
            val rating: Double?,
            val storenum: String?,
            val curr: String?,
            val seller_overall: Double?,
            val isAdult: Boolean?
    ) {
        /**
         * Writes all seventeen fields by index, each with the writer method that matches its
         * scalar kind. The indices must stay aligned with the companion array and with map.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], __typename)
                writer.writeString(fields[1], id)
                writer.writeString(fields[2], namerus)
                writer.writeString(fields[3], nameeng)
                writer.writeDouble(fields[4], min)
                writer.writeDouble(fields[5], max)
                writer.writeInt(fields[6], tradecount)
                writer.writeInt(fields[7], reviews_count)
                writer.writeDouble(fields[8], realsale)
                writer.writeString(fields[9], category_id)
                writer.writeString(fields[10], adminseq)
                writer.writeString(fields[11], imageurl)
                writer.writeDouble(fields[12], rating)
                writer.writeString(fields[13], storenum)
                writer.writeString(fields[14], curr)
                writer.writeDouble(fields[15], seller_overall)
                writer.writeBoolean(fields[16], isAdult)
            }
        }

        /**
         * Field-by-field equality over all seventeen properties, so a difference in any single
         * one, imageurl included, makes two items unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false
            return (__typename == other.__typename)
                   && (id == other.id)
                   && (namerus == other.namerus)
                   && (nameeng == other.nameeng)
                   && (min == other.min)
                   && (max == other.max)
                   && (tradecount == other.tradecount)
                   && (reviews_count == other.reviews_count)
                   && (realsale == other.realsale)
                   && (category_id == other.category_id)
                   && (adminseq == other.adminseq)
                   && (imageurl == other.imageurl)
                   && (rating == other.rating)
                   && (storenum == other.storenum)
                   && (curr == other.curr)
                   && (seller_overall == other.seller_overall)
                   && (isAdult == other.isAdult)
        }

        /**
         * Folds all seventeen properties with the 31 multiplier, in the same order as equals. Each
         * null property adds 0, so an item with only __typename set hashes to the hash of
         * __typename times 31 to the sixteenth power, wrapped to Int.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + namerus.hashCode()
            result = 31 * result + nameeng.hashCode()
            result = 31 * result + min.hashCode()
            result = 31 * result + max.hashCode()
            result = 31 * result + tradecount.hashCode()
            result = 31 * result + reviews_count.hashCode()
            result = 31 * result + realsale.hashCode()
            result = 31 * result + category_id.hashCode()
            result = 31 * result + adminseq.hashCode()
            result = 31 * result + imageurl.hashCode()
            result = 31 * result + rating.hashCode()
            result = 31 * result + storenum.hashCode()
            result = 31 * result + curr.hashCode()
            result = 31 * result + seller_overall.hashCode()
            result = 31 * result + isAdult.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(__typename=$__typename, id=$id, " +
                   "namerus=$namerus, nameeng=$nameeng, " +
                   "min=$min, max=$max, " +
                   "tradecount=$tradecount, reviews_count=$reviews_count, " +
                   "realsale=$realsale, category_id=$category_id, " +
                   "adminseq=$adminseq, imageurl=$imageurl, rating=$rating, " +
                   "storenum=$storenum, curr=$curr, seller_overall=$seller_overall, " +
                   "isAdult=$isAdult)"
        }

        companion object {
            /**
             * Declares each field's response name, type and optionality; only index 0 is
             * non-optional. min, max, realsale, rating and seller_overall are doubles, tradecount
             * and reviews_count are ints, isAdult is a boolean and the rest are strings.
             */
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("id", "id", null, true, null),
                    ResponseField.forString("namerus", "namerus", null, true, null),
                    ResponseField.forString("nameeng", "nameeng", null, true, null),
                    ResponseField.forDouble("min", "min", null, true, null),
                    ResponseField.forDouble("max", "max", null, true, null),
                    ResponseField.forInt("tradecount", "tradecount", null, true, null),
                    ResponseField.forInt("reviews_count", "reviews_count", null, true, null),
                    ResponseField.forDouble("realsale", "realsale", null, true, null),
                    ResponseField.forString("category_id", "category_id", null, true, null),
                    ResponseField.forString("adminseq", "adminseq", null, true, null),
                    ResponseField.forString("imageurl", "imageurl", null, true, null),
                    ResponseField.forDouble("rating", "rating", null, true, null),
                    ResponseField.forString("storenum", "storenum", null, true, null),
                    ResponseField.forString("curr", "curr", null, true, null),
                    ResponseField.forDouble("seller_overall", "seller_overall", null, true, null),
                    ResponseField.forBoolean("isAdult", "isAdult", null, true, null)
            )

            /**
             * Reads the fields in index order, each with the reader method of its type. __typename
             * uses !! and throws when missing, while any other missing field becomes null.
             */
            fun map(reader: ResponseReader): Item {
                return Item(
                        __typename = reader.readString(fields[0])!!,
                        id = reader.readString(fields[1]),
                        namerus = reader.readString(fields[2]),
                        nameeng = reader.readString(fields[3]),
                        min = reader.readDouble(fields[4]),
                        max = reader.readDouble(fields[5]),
                        tradecount = reader.readInt(fields[6]),
                        reviews_count = reader.readInt(fields[7]),
                        realsale = reader.readDouble(fields[8]),
                        category_id = reader.readString(fields[9]),
                        adminseq = reader.readString(fields[10]),
                        imageurl = reader.readString(fields[11]),
                        rating = reader.readDouble(fields[12]),
                        storenum = reader.readString(fields[13]),
                        curr = reader.readString(fields[14]),
                        seller_overall = reader.readDouble(fields[15]),
                        isAdult = reader.readBoolean(fields[16])
                )
            }
        }
    }

    /**
     * A child category listed with a page; as in the other nested types, only __typename is
     * required.
     */
    data class Subcategory(
            val __typename: String,
            val id: String?,
            val name_en: String?,
            val name_ru: String?
    ) {
        /**
         * Writes the four fields in index order 0 to 3, mirroring the companion array.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], __typename)
                writer.writeString(fields[1], id)
                writer.writeString(fields[2], name_en)
                writer.writeString(fields[3], name_ru)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Subcategory) return false
            return __typename == other.__typename
                   && id == other.id
                   && name_en == other.name_en
                   && name_ru == other.name_ru
        }

        /**
         * Uses the same four properties as equals; a null name adds 0 at its step.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + name_en.hashCode()
            result = 31 * result + name_ru.hashCode()
            return result
        }

        override fun toString(): String {
            return "Subcategory(__typename=$__typename, id=$id, " +
                   "name_en=$name_en, name_ru=$name_ru)"
        }

        companion object {
            /**
             * Order is 0 __typename, 1 id, 2 name_en, 3 name_ru, and map and marshaller share it.
             */
            private val fields = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("id", "id", null, true, null),
                    ResponseField.forString("name_en", "name_en", null, true, null),
                    ResponseField.forString("name_ru", "name_ru", null, true, null)
            )

            /**
             * Called once for each list element from Category.map. It throws on a missing
             * __typename and leaves the other fields null when they are absent.
             */
            fun map(reader: ResponseReader): Subcategory {
                return Subcategory(
                        __typename = reader.readString(fields[0])!!,
                        id = reader.readString(fields[1]),
                        name_en = reader.readString(fields[2]),
                        name_ru = reader.readString(fields[3])
                )
            }
        }
    }

    companion object {
        /**
         * Query text with the eight variable declarations and the full selection set, minified
         * once when the companion is first used. The selection order matches the fields arrays of
         * Category, Item and Subcategory. $query is the only non-null variable (String!), which is
         * why query is the only constructor parameter that is not wrapped in Input.
         */
        private val document: String = QueryDocumentMinifier.minify(
                "query SearchQuery(\$query: String!, \$id: String, \$nextPageToken: String, \$order: String, \$rating: Float, \$curr: String, \$min: Float, \$max: Float) {\n" +
                "  category(q: \$query, id: \$id, nextPageToken: \$nextPageToken, order: \$order, curr: \$curr, rating: \$rating, min: \$min, max: \$max) {\n" +
                "    __typename\n" +
                "    items {\n" +
                "      __typename\n" +
                "      id\n" +
                "      namerus\n" +
                "      nameeng\n" +
                "      min\n" +
                "      max\n" +
                "      tradecount\n" +
                "      reviews_count\n" +
                "      realsale\n" +
                "      category_id\n" +
                "      adminseq\n" +
                "      imageurl\n" +
                "      rating\n" +
                "      storenum\n" +
                "      curr\n" +
                "      seller_overall\n" +
                "      isAdult\n" +
                "    }\n" +
                "    subcategories {\n" +
                "      __typename\n" +
                "      id\n" +
                "      name_en\n" +
                "      name_ru\n" +
                "    }\n" +
                "    nextPageToken\n" +
                "    isLastPage\n" +
                "  }\n" +
                "}"
        )
        /**
         * A single shared OperationName object whose name must match the operation named in the
         * document.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "SearchQuery"
            }
        }
    }
}
