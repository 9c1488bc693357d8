/*
 * Wraps a DatabaseApiService and passes the user id, token and paging value p fixed at
 * construction into each list request. Order searches also pass status and go through a
 * query-keyed LruCache: a cached response is emitted when one is present, otherwise the network
 * response is fetched and stored under that query. The winder and group searches call the service
 * directly with no caching.
 */
package com.galremex.app.windeliv.dataConnect.Connection.RxJava;

import android.util.LruCache;

import com.galremex.app.windeliv.Events.ResponseOrderList;
import com.galremex.app.windeliv.dataConnect.Connection.DatabaseApiService;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.GroupListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GitHubInteractor {
  private LruCache<String, ResponseOrderList> cache;
  private DatabaseApiService service;
  private int userid;
  private String token;
  private String status;
  private int p;
  public GitHubInteractor(DatabaseApiService service, LruCache<String, ResponseOrderList> cache, int userid,
                          String token, String status,int p) {
    this.cache = cache;
    this.service = service;
    this.userid=userid;
    this.token=token;
    this.status=status;
    this.p=p;
  }
  /**
   * This constructor leaves cache and status null, so searchOrders must not be called on an
   * instance built this way; only the direct list and group searches work.
   */
  public GitHubInteractor(DatabaseApiService service, int userid,
                          String token,int p) {
    this.service = service;
    this.userid=userid;
    this.token=token;
    this.p=p;
  }
  /**
   * concat subscribes to the network observable only after the cache observable completes, and
   * first() takes one item then unsubscribes, so a cache hit makes no request; if both complete
   * empty, first() signals NoSuchElementException.
   */
  public Observable<ResponseOrderList> searchOrders(String query) {
    return Observable.concat(cachedResults(query), networkResults(query))
        .first();
  }
  private Observable<ResponseOrderList> cachedResults(String query) {
    // cache.get runs when searchOrders is called, not at subscription; a miss yields null, which
    // the filter turns into an empty observable so concat moves on.
    return Observable.just(cache.get(query))
        .filter(new Func1<ResponseOrderList, Boolean>() {
          @Override public Boolean call(ResponseOrderList response) {
            return response != null;
          }
        });
  }
  private Observable<ResponseOrderList> networkResults(final String query) {
    return service.searchOrderListRx(userid,token,query,status,p)
        .doOnNext(new Action1<ResponseOrderList>() {
          @Override public void call(ResponseOrderList response) {
            cache.put(query, response);
          }
        });
  }
  public Observable<WinderListRespone> searchWinderListRx(String query){
    return service.getWinderListRx(userid,token,query,p);
  }
  public Observable<GroupListRespone> searchGroupListRx(String query){
    return service.getGroupListRx(userid,token,query,p);
  }
  public Observable<WinderListRespone> searchAvailableWinderListRx(String query){
    return service.getAvailableWinderListRx(userid,token,query,p);
  }
  public Observable<GroupListRespone> searchAvailableGroupListRx(String query){
    return service.getAvailableGroupListRx(userid,token,query,p);
  }
  /**
   * Unlike the other searches, this passes groupid and does not pass p.
   */
  public Observable<WinderListRespone> searchAvailableGroupMemberRx(String query,int groupid){
    return service.getAvailableGroupMemberListRx(userid,token,groupid,query);
  }
}
