/*
 * Holds one search's results and paging state, which search and loadMore share. Both go through
 * load, which asks the server for a page and, on success, updates the page, the total and the list
 * before calling back. Page numbers start at 1: page 1 replaces the list and later pages append to
 * it. Failures leave the list and page as they were.
 */
package com.sylevo.cp365.viewModel;

import android.content.Context;

import com.sylevo.cp365.caibodata.MedicineListData;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.network.ErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The medicines found for a keyword, loaded a page at a time. A new search replaces the list;
 * loadMore appends the next page.
 */
public class MGMedicineSearchResultViewModel {
    private final List<MedicineItem> resultList = new ArrayList<>();
    private String keyword;
    private int page = 0;
    private int totalRecordCount = 0;
    /**
     * Set while a request runs. load does not check it, so callers use isLoading to avoid starting
     * a second page while one is still pending.
     */
    private boolean loading = false;

    /**
     * Keeps the keyword so loadMore can ask for further pages of the same search.
     */
    public void search(String keyword, Context context, IGetDataCallback callback) {
        this.keyword = keyword;
        load(1, context, callback);
    }

    public void loadMore(Context context, IGetDataCallback callback) {
        // Asks for the page after the last one loaded. With page 2 shown it requests 3; before any
        // search, page is 0, so it requests 1 with a null keyword.
        load(page + 1, context, callback);
    }

    private void load(final int nextPage, Context context, final IGetDataCallback callback) {
        loading = true;
        AppClient client = AppClient.getInstance();
        client.subscribe(client.searchMedicine(keyword, nextPage), context, new Action1<MedicineListData>() {
            @Override
            public void call(MedicineListData data) {
                loading = false;
                if (!data.isSuccess()) {
                    callback.onGetDataResult(EGetdataResult.RS_SERVER_APPLICATON_ERROR, null);
                    return;
                }
                // Page 1 starts a new result set, dropping the rows of an earlier keyword.
                if (nextPage == 1) {
                    resultList.clear();
                }
                // page moves only on success, so a failed loadMore can be retried for the same
                // page.
                page = nextPage;
                // This is the server's total, not the list size. Comparing it with
                // getResultList().size() tells whether more pages remain.
                totalRecordCount = data.getTotalCount();
                for (MedicineListData.Medicine medicine : data.getList()) {
                    resultList.add(new MedicineItem(medicine));
                }
                callback.onGetDataResult(EGetdataResult.RS_NOERROR, null);
            }
        }, new ErrorAction(context) {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                // Clearing the flag here too keeps a network failure from leaving the model marked
                // as busy.
                loading = false;
                callback.onGetDataResult(EGetdataResult.RS_NETWORK_ERROR, throwable);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<MedicineItem> getResultList() {
        return resultList;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    /**
     * One medicine row as the list shows it; originalPrice is null when there is none.
     */
    public static class MedicineItem {
        public String id;
        public String name;
        public String standard;
        public String price;
        public String description;
        public String imageUrl;
        public boolean underControl;
        public String originalPrice;

        /**
         * Takes the row's fields from the response when its page arrives.
         */
        MedicineItem(MedicineListData.Medicine medicine) {
            id = medicine.getId();
            name = medicine.getName();
            standard = medicine.getStandard();
            price = medicine.getPrice();
            description = medicine.getDescription();
            imageUrl = medicine.getImageUrl();
            underControl = medicine.isUnderControl();
            originalPrice = medicine.getOriginalPrice();
        }
    }
}
