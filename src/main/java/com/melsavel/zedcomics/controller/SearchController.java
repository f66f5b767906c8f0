package com.melsavel.zedcomics.controller;

import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.rest.RestError;

import java.util.List;

public class SearchController
    extends BaseController
{


    /**
     * isChild selects the child search endpoint. The response holder is unwrapped so callers get
     * only its results list, and errors pass through without analytics.
     */
    public void doSearch(String searchTerm, boolean isChild, final ResponseCall<List<ComicSearch>> responseCall) {
        executeRequest(
                (isChild ?
                        this.rest.httpAPI().childSearch(searchTerm) :
                        this.rest.httpAPI().search(searchTerm)),
                new ResponseCall<ComicSearch.ComicSearchHolder>() {


                    @Override
                    public void success(ComicSearch.ComicSearchHolder response) {
                        responseCall.success(response.getResults());
                    }

                    @Override
                    public void error(RestError error) {
                        responseCall.error(error);
                    }

                });
    }

}
