/*
 * Performs Twitter actions (like, retweet, reply, follow) for the signed-in user through the
 * Twitter Kit API client, built once in the constructor from the session active at that moment.
 * Every request is asynchronous and its callbacks ignore both success and failure, so callers get
 * no result or error back. Retweets are the only action with local state: a successful retweet
 * records the pairing in InfosAplicativoLocal, and undoing one looks that pairing up to find the
 * retweet's own id to delete.
 */
package com.valsatro.blogonapp.proxy;

import android.content.Context;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.valsatro.blogonapp.social.TwitterFollow;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;

public class ProxyTwitter extends Proxy
{
  private TwitterApiClient twitterApiClient;
  private InfosAplicativoLocal oInfo;
  private Context _contexto;

  public ProxyTwitter(Context pContexto)
  {
    super(pContexto);
    this._contexto = pContexto;

    // The client is bound to the session active at construction; a session that becomes active
    // later is not picked up by this instance.
    twitterApiClient = TwitterCore.getInstance().getApiClient(Twitter.getSessionManager().getActiveSession());
    oInfo = new InfosAplicativoLocal(pContexto);
  }

  public void CurtirTweet(String pIdTweet, boolean pDesfazer)
  {
    if (pDesfazer)
    {
      // Long.parseLong throws NumberFormatException before any request is made when pIdTweet is
      // not numeric.
      twitterApiClient.getFavoriteService().destroy(Long.parseLong(pIdTweet), false, new Callback<Tweet>()
      {
        @Override
        public void success(Result<Tweet> result) {}

        @Override
        public void failure(TwitterException exception) {}
      });
    }
    else
    {
      twitterApiClient.getFavoriteService().create(Long.parseLong(pIdTweet), false, new Callback<Tweet>()
      {
        @Override
        public void success(Result<Tweet> result) {}

        @Override
        public void failure(TwitterException exception) {}
      });
    }
  }

  // Retweets are stored locally as "idTweet|idRetweet" pairs separated by commas
  public void RetweetarTweet(String pIdTweet, boolean pDesfazer)
  {
    if (pDesfazer)
    {
      String retweetsAplicativo = oInfo.obterTwitter_Retweets();
      if ((retweetsAplicativo != null) && (!retweetsAplicativo.isEmpty()))
      {
        String idRetweet = "";
        String retweetsAplicativoRemovido = "";
        // Rebuilds the list without every pair for pIdTweet, keeping the last matched retweet id;
        // e.g. "10|20,11|21" undone for 10 saves "11|21" and deletes tweet 20.
        String[] retweetsAplicativoArray = retweetsAplicativo.split(",");

        for (int i = 0; i < retweetsAplicativoArray.length; i++)
        {
          String[] tweetRetweet = retweetsAplicativoArray[i].split("\\|");

          // Only the part before "|" is compared, so a tweet id is never matched against a stored
          // retweet id.
          if (!tweetRetweet[0].equalsIgnoreCase(pIdTweet))
          {
            if (retweetsAplicativoRemovido.isEmpty())
              retweetsAplicativoRemovido = retweetsAplicativoArray[i];
            else
              retweetsAplicativoRemovido += "," + retweetsAplicativoArray[i];
          }
          else
          {
            idRetweet = tweetRetweet[1];
          }
        }

        // The local pair is dropped before the delete request is sent, so it is gone even if that
        // request later fails.
        oInfo.setarTwitter_Retweets(retweetsAplicativoRemovido);

        // A tweet with no recorded pair sends no delete request.
        if (!idRetweet.isEmpty())
        {
          twitterApiClient.getStatusesService().destroy(Long.parseLong(idRetweet), false, new Callback<Tweet>()
          {
            @Override
            public void success(Result<Tweet> result) {}

            @Override
            public void failure(TwitterException exception) {}
          });
        }
      }
    }
    else
    {
      Callback<Tweet> callBackRetweet = new Callback<Tweet>()
      {
        // The pair is recorded only after the server confirms the retweet, using the new retweet's
        // idStr as the second half.
        @Override
        public void success(Result<Tweet> result)
        {
          String retweetsAplicativo = oInfo.obterTwitter_Retweets();
          if ((retweetsAplicativo != null) && (!retweetsAplicativo.isEmpty()))
            retweetsAplicativo += "," + pIdTweet + "|" + result.data.idStr;
          else
            retweetsAplicativo = pIdTweet + "|" + result.data.idStr;

          oInfo.setarTwitter_Retweets(retweetsAplicativo);
        }

        @Override
        public void failure(TwitterException exception) {}
      };

      twitterApiClient.getStatusesService().retweet(Long.parseLong(pIdTweet), false, callBackRetweet);
    }
  }

  public void ResponderTweet(String pIdTweet, String pTexto)
  {
    twitterApiClient.getStatusesService().update(pTexto, Long.parseLong(pIdTweet), false, null, null, null, null, false, new Callback<Tweet>()
    {
      @Override
      public void success(Result<Tweet> result) {}

      @Override
      public void failure(TwitterException exception) {}
    });
  }

  public void SeguirUsuario(String pIdUsuario)
  {
    // Following uses a TwitterFollow client built on each call from the current active session,
    // not the shared twitterApiClient.
    TwitterFollow apiClient = new TwitterFollow(Twitter.getSessionManager().getActiveSession());

    apiClient.getFollowService().create(null, pIdUsuario, true, new Callback<User>()
    {
      @Override
      public void success(Result<User> result) {}

      @Override
      public void failure(TwitterException e) {}
    });
  }
}
