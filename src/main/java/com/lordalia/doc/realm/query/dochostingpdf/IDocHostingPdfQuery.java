/*
 * Adds nothing to IQuery; DocHostingPdfQuery implements it for DocumentHostingModel.
 */
package com.lordalia.doc.realm.query.dochostingpdf;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface IDocHostingPdfQuery<M extends RealmObject> extends IQuery<M>{

}
