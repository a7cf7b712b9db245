/*
 * Declares the accessors for an item record that belongs to a care program through its
 * careProgramObjectId. Structured parts such as middle contents, pathways and the category,
 * subcategory and section header come in paired forms: a JSON string and a parsed object or list,
 * each with its own setter. A few getters differ from their setters in type or name, so
 * implementations must reconcile the two.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.network.vo.ItemExtAttributesResponse;
import com.lordalia.doc.network.vo.ItemExtUIAttributes;
import com.lordalia.doc.network.vo.ItemPathway;
import com.lordalia.doc.network.vo.MiddleContent;

import java.util.ArrayList;

/**
 * Order number and sort order read as floats but are set from ints.
 */
public interface IItemDetail {
    public String getId();

    public void setId(String id);

    /**
     * getId and getItemId are separate values with separate setters.
     */
    public String getItemId();

    public void setItemId(String item_Id);

    public String getCareProgramObjectId();

    public void setCareProgramObjectId(String careProgramObjectId);

    /**
     * Middle contents can be read and set both as a parsed list and as JSON.
     */
    public ArrayList<MiddleContent> getMiddleContents();

    public String getMiddleContentListJson();

    public void setMiddleContents(ArrayList<MiddleContent> middleContents);

    public void setMiddleContentListJson(String middleContentListJson);

    public String getTopContent();

    public void setTopContent(String topContent);

    public String getBottomContent();

    public void setBottomContent(String bottomContent);

    public String getDateEntered();

    public void setDateEntered(String dateEntered);

    public String getModificationDate();

    public void setModificationDate(String modificationDate);

    public int getDueDay();

    public void setDueDay(int dueDay);

    public String getDueTime();

    public void setDueTime(String dueTime);

    /**
     * Returned as a float, though setOrderNumber takes an int.
     */
    public float getOrderNumber();

    public void setOrderNumber(int orderNumber);

    public float getSortOrder();

    public void setSortOrder(int sortOrder);

    public boolean isResponseReq();

    public void setResponseReq(boolean responseReq);

    /**
     * Pathways can be read and set both as a parsed list and as JSON. hasPathway and pathwayFunc
     * are set separately from the list.
     */
    public ArrayList<ItemPathway> getPathway();

    public String getPathwayListJson();

    public void setPathway(ArrayList<ItemPathway> pathway);

    public void setPathwayListJson(String pathwayListJson);

    public String getPathwayFunc();

    public void setPathwayFunc(String pathwayFunc);

    public boolean isHasPathway();

    public void setHasPathway(boolean hasPathway);

    /**
     * Subcategory, section header and category each come as a JSON string and a parsed Category,
     * with setters for both.
     */
    public String getSubCategoryJson();

    public Category getSubCategoryObj();

    public void setSubCategoryObj(Category subCategoryObj);

    public void setSubCategoryJson(String subCategoryJson);

    public String getSectionHeaderJson();

    public Category getSectionHeaderObj();

    public void setSectionHeaderObj(Category sectionHeaderObj);

    public void setSectionHeaderJson(String sectionHeaderJson);

    public String getItemType();

    public void setItemType(String itemType);

    public boolean isRootPathway();

    public void setRootPathway(boolean rootPathway);

    public boolean isAdditional();

    public void setAdditional(boolean additional);

    public String getCategoryJson();

    public Category getCategoryObj();

    public void setCategoryObj(Category categoryObj);

    public void setCategoryJson(String categoryJson);

    public String getNote();

    public void setNote(String note);

    public boolean isRoot();

    boolean isSearchable();

    void setSearchable(boolean searchable);

    /**
     * Read through getItemExtAttributes but set through setExtAttributes; the UI attributes follow
     * the same naming split.
     */
    public ItemExtAttributesResponse getItemExtAttributes();

    public void setExtAttributes(ItemExtAttributesResponse itemExtAttributes);

    public ItemExtUIAttributes getItemExtUIAttributes();

    public void setExtUIAttributes(ItemExtUIAttributes itemExtUI);

    /**
     * Declared with no matching setter.
     */
    public String getItemTrimHtml();

    public String getDescription();

    public void setDescription(String description);

    public boolean isAllowFav();

    public void setAllowFav(boolean allowFav);
}
