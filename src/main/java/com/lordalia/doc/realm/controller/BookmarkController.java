/*
 * Gives access to stored bookmarks by building a BookmarkQuery over the given Realm and passing
 * each IBookmarkQuery call straight to it. The controller adds no logic of its own, so arguments,
 * return values, exceptions and null or empty results all come from the query. Each operation has
 * an Async twin that takes an IQuery.IAsyncQuery callback and returns nothing. The query, and so
 * the Realm it was built with, stays the same for the life of the controller.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.BookmarkModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.bookmarks.BookmarkQuery;
import com.lordalia.doc.realm.query.bookmarks.IBookmarkQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class BookmarkController extends BaseController<BookmarkQuery> implements IBookmarkQuery<BookmarkModel> {

    /**
     * The Realm goes only to the new query, so the controller keeps no separate reference to it.
     */
    public BookmarkController(Realm realm) {
        super(new BookmarkQuery(realm));
    }

    @Override
    public void insertOrUpdate(BookmarkModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(BookmarkModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    /**
     * insertList and insertOrUpdateList differ only in which query method they reach, so how a
     * record that already exists is treated is decided entirely by the query.
     */
    @Override
    public void insertList(ArrayList<BookmarkModel> modelList) {
        this.getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<BookmarkModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<BookmarkModel> modelList) {
        this.getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<BookmarkModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<BookmarkModel> getAll() {
        return this.getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    /**
     * getByFieldOne yields one model and getByField a list, both matched on a column name and
     * value given as strings.
     */
    @Override
    public BookmarkModel getByFieldOne(String column, String value) {
        return getQuery().getByFieldOne(column, value);
    }

    @Override
    public void getByFieldOneAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(column, value, asyncQuery);
    }

    @Override
    public ArrayList<BookmarkModel> getByField(String column, String value) {
        return this.getQuery().getByField(column, value);
    }

    @Override
    public void getByFieldAsync(String column, String value, IQuery.IAsyncQuery<BookmarkModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, value, asyncQuery);
    }

    /**
     * This overload passes the whole values array to the query in one call, rather than calling
     * getByField once per value.
     */
    @Override
    public ArrayList<BookmarkModel> getByField(String column, String[] values) {
        return this.getQuery().getByField(column, values);
    }

    @Override
    public void getByFieldAsync(String column, String[] values, IQuery.IAsyncQuery<BookmarkModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, values, asyncQuery);
    }

    @Override
    public void deleteAll() {
        getQuery().deleteAll();
    }

    @Override
    public void deleteAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteAllAsync(asyncQuery);
    }

    @Override
    public void deleteByField(String column, String value) {
        getQuery().deleteByField(column, value);
    }

    @Override
    public void deleteByFieldAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteByFieldAsync(column, value, asyncQuery);
    }

    /**
     * The values array goes through untouched, so what an empty or null array does is decided by
     * the query.
     */
    @Override
    public void deleteListByField(String column, String[] values) {
        getQuery().deleteListByField(column, values);
    }

    @Override
    public void deleteListByFieldAsync(String column, String[] values, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(column, values, asyncQuery);
    }
}
