/*
 * Groups category operations for the SDK: each method packs its arguments, together with the HTTP
 * adapter and token held by the module, into a command object typed by the result it yields. The
 * module keeps no other state, so one instance can be reused for any number of calls.
 */
package me.belritra.centralcart.sdk.api

import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.command.CreateCategory
import me.belritra.centralcart.sdk.internal.command.GetCategories
import me.belritra.centralcart.sdk.internal.command.UpdateCategory
import me.belritra.centralcart.sdk.model.Category

class CategoryModule(private val httpAdapter: HttpClientAdapter, private val token: String) {
    /**
     * The defaults leave packages out and subcategories in, so a bare list() call is not the same
     * as passing false for both.
     */
    fun list(
        includePackages: Boolean = false,
        includeSubcategories: Boolean = true
    ): Command<Array<Category>> = GetCategories(httpAdapter, token, includePackages, includeSubcategories)

    fun create(
        name: String,
        parentId: Int? = null,
        hideCategory: Boolean = false,
        hideSubcategory: Boolean = false
    ): Command<Category> = CreateCategory(httpAdapter, token, name, parentId, hideCategory, hideSubcategory)

    /**
     * Only categoryId is required and every other field defaults to null; the result type is a
     * nullable Category, unlike create, which yields a non-null one.
     */
    fun update(
        categoryId: Int,
        name: String? = null,
        slug: String? = null,
        parentId: Int? = null,
        hideCategory: Boolean? = null,
        hideSubcategory: Boolean? = null
    ): Command<Category?> = UpdateCategory(httpAdapter, token, categoryId, name, slug, parentId, hideCategory, hideSubcategory)
}
