package com.rendalor.cn.module.friend;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.rendalor.cn.R;
import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.account.binding.AccountBindingApi;
import com.rendalor.cn.module.account.binding.AccountBindingModel;
import com.rendalor.cn.module.friend.api.RecommendApi;
import com.rendalor.cn.module.friend.api.RecommendApiImpl;
import com.rendalor.h2.util.MobUtil;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the Weibo friends screen: recommendations, follow toggling, Weibo authorization, account
 * binding and paged friend listing.
 */
public class WeiboFriendPresenter extends LifecycleHolder<WeiboFriendView> {
    /**
     * Page size for listFriend; a page that comes back this full is treated as a sign that more
     * pages follow.
     */
    private int pageSize = 15;
    private int page;
    private SinaWeibo weibo;
    /**
     * Accumulates friends across pages and is never cleared, so calling loadWeiboFriends(0) again
     * appends to earlier results.
     */
    private List<Contacts> friends;
    private AccountBindingApi accountRepository;
    private RecommendApi friendRepository;
    private String openId;

    public WeiboFriendPresenter(WeiboFriendView contractView, LifecycleTransformer s, Observable<?> observable) {
        super(contractView, s, observable);
        weibo = new SinaWeibo();
        accountRepository = new AccountBindingModel();
        friendRepository = new RecommendApiImpl();
    }

    public void loadRecommendations() {
        friendRepository.getRecommendList(lifecycleTransformer, new ApiObserver<FollowResultRecommentBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(FollowResultRecommentBean result) {
                if (getValue() == null) {
                    return;
                }
                getValue().onLoadingChanged(false);
                getValue().showRecommendList(result.getContent());
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().onLoadingChanged(false);
                getValue().onError2(error);
                getValue().showBindError(error);
            }
        });
    }

    /**
     * After success the flag flips locally: a value below 1 becomes 1, anything else becomes 0,
     * and the same bean goes back to the view.
     */
    public void toggleFollow(RecommentBean bean) {
        friendRepository.follow(lifecycleTransformer, bean, new ApiObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(String s) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                if (bean.getIs_follow() < 1)
                    bean.setIs_follow(1);
                else
                    bean.setIs_follow(0);
                getValue().showFollowResult(bean);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().showRecommendError(error);
            }
        });
    }

    /**
     * A fresh SinaWeibo is used here, not the weibo field; nothing happens if the platform check
     * fails, and the loading state is left to the view callbacks.
     */
    public void authorizeWeibo() {
        if (getValue() == null) {
            return;
        }
        SinaWeibo sinaWeibo = new SinaWeibo();
        if (!MobUtil.checkPlatformInstalled(sinaWeibo)) return;
        getValue().setLoading(true);
        sinaWeibo.showUser(null);
        // The listener is set after showUser is called, so it relies on the result arriving
        // asynchronously.
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                if (getValue() == null) {
                    return;
                }
                // Open ids take the form "<weibo user id>@sina.com"; loadWeiboFriends builds
                // friend ids the same way so they can be matched.
                openId = platform.getDb().getUserId() + "@sina.com";
                // Binding type 4 is the value this presenter uses for the Weibo account.
                getValue().onWeiboAccountBound(openId, "", platform.getDb().getUserName(), 4);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (getValue() == null) {
                    return;
                }
                getValue().showAuthorizeFailed(false);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (getValue() == null) {
                    return;
                }
                getValue().showAuthorizeFailed(true);
            }
        });
    }

    /**
     * The openId parameter goes to the server, but the one saved to SpUtil on success is the field
     * set during authorization.
     */
    public void bindWeiboAccount(final String openId, String nickname, String openName, final int blogType) {
        accountRepository.bindAccount(lifecycleTransformer, openId, nickname, openName, blogType, new ApiObserver<ResultInfo<User.Account>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(ResultInfo<User.Account> result) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                if (result != null) {
                    User.Account account = result.result;
                    // A response with no account is dropped silently, even when the error code is
                    // set.
                    if (account == null) return;
                    // A non-zero error code means the Weibo account is already tied elsewhere; the
                    // view is shown the account holder's nickname.
                    if (result.error_code != 0) {
                        getValue().showBindResult(R.string.blog_account, account.getNickname());
                    } else {
                        SpUtil.putString("blog_open_id", WeiboFriendPresenter.this.openId);
                        User user = UserUtil.getCurrentUser();
                        if (user != null) {
                            account.bind_status = true;
                            // The bound account is stored under blogType in the user's account map
                            // so other screens see it as bound.
                            user.getAccountMap().put(blogType, account);
                            UserUtil.getInstance().setUser(user);
                        }
                        loadWeiboFriends(0);
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().showFollowError(error);
            }
        });
    }

    /**
     * The page argument is passed to listFriend, while the page field counts how many pages have
     * come back.
     */
    public void loadWeiboFriends(final int page) {
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                if (hashMap == null || hashMap.isEmpty()) {
                    return;
                }

                if (friends == null) {
                    friends = new ArrayList<>();
                }
                // Assumes the result contains a "users" list; if that key is missing the loop
                // below throws.
                ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) hashMap.get("users");
                for (HashMap<String, Object> map : arrayList) {
                    String nickname = String.valueOf(map.get("name"));
                    String openId = String.valueOf(map.get("id") + "@sina.com");
                    String image = String.valueOf(map.get("avatar_hd"));
                    friends.add(new Contacts(nickname, openId, image));
                }
                if (getValue() == null) {
                    return;
                }
                // A full page asks the view to request the next one; a short page ends paging and
                // hands over the whole accumulated list.
                if (!arrayList.isEmpty() && arrayList.size() >= pageSize) {
                    WeiboFriendPresenter.this.page++;
                    getValue().showPage(WeiboFriendPresenter.this.page);
                } else {
                    getValue().showContacts(friends, openId);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        weibo.listFriend(pageSize, page, null);
    }
}
