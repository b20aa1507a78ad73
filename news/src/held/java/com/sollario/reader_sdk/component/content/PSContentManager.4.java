package com.sollario.reader_sdk.component.content;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves publications and editions from the memory cache, persisted records and network feeds,
 * and fans results out to registered listeners.
 */
public class PSContentManager extends BaseManager implements IContentManager {

    private static final String TAG = PSContentManager.class.getSimpleName();

    //Store the current publication guid
    public static String sCurrentPubGuid;

    /**
     * Memory cache holding publications keyed by endpoint URL, editions keyed by guid plus page
     * type, and raw feeds keyed by URL.
     */
    private final LruContent mLruContent;
    private IComparisonManager mComparisonManager;
    private IPathManager mPathManager;
    private IParserManager mParserManager;
    private IEndpointManager mEndpointManager;


    /**
     * Loads a publication's edition list from the memory cache or the feed, then optionally
     * compares its editions against stored ones before delivering. Every outcome, including thrown
     * errors, is reported to contentListener.
     */
    protected void getPublicationInternal(final ContentOptions options, final List<String> filterEditionGuids,
                                          final IContentManager.IContentListener<ReaderPublication> contentListener) {
        try {
            final String pubId = options.uniqueId;
            final Boolean checkDownloads = options.downloaded;
            final String date = options.date;
            final int count = options.count;

            Bundle params = new Bundle();
            // The publication guid is sent to the endpoint only when addToBackStack is set.
            if (options.addToBackStack) {
                params.putString("pub_guid", pubId);
            }
            params.putString("date",date);
            params.putInt(PSEndpointManager.EDITION_COUNT, count);
            params.putBoolean(PSEndpointManager.PREVIEW, false);
            // Subclasses can add endpoint parameters in changePublicationEndpointOptions, but the
            // returned Bundle is ignored here, so changes take effect only when made on the
            // instance passed in.
            changePublicationEndpointOptions(params);

            String endpoint;
            // Empty date: all editions. Up to 4 characters, e.g. "2021": editions for that year.
            // Longer: editions for a month.
            if (!TextUtils.isEmpty(date)) {
                if (date.length() > 4) {
                    // A "dd/MM/yyyy" date is converted to "MM-yyyy", e.g. "15/03/2021" gives
                    // "03-2021". If parsing fails, no month parameter is set, but the month
                    // endpoint is still requested.
                    if (date.contains("/")) {
                        String dateFormat = "dd/MM/yyyy";
                        SimpleDateFormat curFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
                        dateFormat = "MM-yyyy";
                        SimpleDateFormat desiredFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
                        try {
                            String newDate = desiredFormatter.format(curFormatter.parse(date));
                            params.putString(PSEndpointManager.MONTH_PARAM, newDate);
                        } catch (ParseException e) {
                            Log.e(TAG, "getPublication: could not parse date", e);
                        }
                    } else {
                        params.putString(PSEndpointManager.MONTH_PARAM, date);
                    }
                    endpoint = mEndpointManager.getEditionsForMonthsEndpoint(params).toString();
                } else {
                    endpoint = mEndpointManager.getEditionsForYearEndpoint(params).toString();
                }
            } else {
                endpoint = mEndpointManager.getEditionsForPublicationEndpoint(params).toString();
            }

            String feedEndpoint;
            if (filterEditionGuids == null) {
                feedEndpoint = endpoint;
            } else {
                // A filtered request appends the current time as "lm", so each filtered call uses
                // a URL no earlier request used. The unfiltered path keeps the plain endpoint so
                // it can match cached content.
                Uri.Builder uriBuilder = Uri.parse(endpoint).buildUpon();
                uriBuilder.appendQueryParameter("lm", PSUtils.convertTimeStampToDate(System.currentTimeMillis()));
                feedEndpoint = uriBuilder.build().toString();
            }



            // An empty publication id fails at once with INVALID_PUBLICATION, with no cache or
            // network access.
            if (!TextUtils.isEmpty(pubId)) {

                // The cache is looked up by the unmodified endpoint, not feedEndpoint. When
                // filterEditionGuids is given, the cache hit is ignored and the feed is always
                // refetched.
                IContent publicationContent = mLruContent.getContent(endpoint, options);
                if(publicationContent instanceof ReaderPublication && filterEditionGuids == null){
                    Log.d(TAG, "lru: " + publicationContent.getUrl());
                    if(contentListener != null) {
                        contentListener.deliverContent((ReaderPublication) publicationContent);
                    }
                } else {

                    final ReaderPublication publication = new ReaderPublication();
                    publication.setId(pubId);
                    IContentManager.IContentListener<Feed> internalContentListener = new IContentManager.IContentListener<Feed>() {
                        @Override
                        public void deliverContent(Feed conFeed) {
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("pub_guid", publication.getId());
                                extras.putString("url", conFeed.getUrl());
                                extras.putString("key", conFeed.getKey());

                                ReaderPublication readerPublication = (ReaderPublication) mParserManager.parseReaderPublication(conFeed.getContent(), extras, null);
                                // A null parse result is reported as INVALID_PUBLICATION rather
                                // than delivered.
                                if (readerPublication instanceof ReaderPublication) {
                                    final ReaderPublication loadedPublication = readerPublication;

                                    // This static value is overwritten on every successful
                                    // publication parse. getEdition(edGuid, pageType) builds its
                                    // temp path from it, so editions requested afterwards are
                                    // filed under the most recently loaded publication.
                                    sCurrentPubGuid = readerPublication.getId();


                                    final List<ReaderEdition> readerEditions = readerPublication.getEditions();

                                    final List<ReaderEdition> editionsToCompare;
                                    // Without a filter, every edition is compared. With one, only
                                    // editions whose guid is listed are kept, which can produce an
                                    // empty list.
                                    if(filterEditionGuids == null || readerEditions == null){
                                        //we are checking all editions
                                        editionsToCompare = readerEditions;
                                    } else {
                                        List<ReaderEdition> checkEditions = new ArrayList<>();
                                        for(ReaderEdition edition : readerEditions){
                                            if(filterEditionGuids.contains(edition.getEditionGuid())){
                                                checkEditions.add(edition);
                                            }
                                        }
                                        //we are checking only the editionGuids provided
                                        editionsToCompare = checkEditions;
                                    }

                                    //Check to see if we are checking the DB. If we don't have a value where we know we are downloaded or not, null will signal we should check
                                    //if we do have a value that equals false need to notify with the publication from feed
                                    //Then only if we do have a value which is true do we need to check for DB values to then supply back to caller
                                    if (checkDownloads == null || (checkDownloads != null && checkDownloads)) {
                                        IContentManager.IContentListListener<List<ReaderEdition>> checkOfflineCallback = new IContentManager.IContentListListener<List<ReaderEdition>>() {
                                            @Override
                                            public void deliverContent(List<ReaderEdition> content) {
                                                try {
                                                for (ReaderEdition outgoingEdition : content) {
                                                    insertEditionIfNeeded(outgoingEdition, null, "normal", null);
                                                }

                                                //Explicitly check if passed in List has any content
                                                if (content != null && content.size() > 0) {
                                                    loadedPublication.setEditionCount(content.size());
                                                    loadedPublication.setEditions(content);
                                                    //save the publication, as it would now contain the latest set of values
                                                    if (options.shouldSaveRecord) {
                                                        mLruContent.putSafely(loadedPublication.getKey(), loadedPublication);
                                                    }
                                                }

                                                if (contentListener != null) {
                                                    contentListener.deliverContent(loadedPublication);
                                                }
                                                } catch (Throwable throwable) {
                                                    onError(conFeed, throwable, contentListener);
                                                }
                                            }

                                            @Override
                                            public void failed(ContentException ex) {
                                                try {
                                                if (contentListener != null) {
                                                    contentListener.deliverContent(loadedPublication);
                                                }
                                                } catch (Throwable throwable) {
                                                    onError(conFeed, throwable, contentListener);
                                                }
                                            }
                                        };

                                        mComparisonManager.compareEditions(editionsToCompare, checkOfflineCallback);
                                    } else {
                                        if (contentListener != null) {
                                            contentListener.deliverContent(loadedPublication);
                                        }
                                    }

                                } else {
                                    if (contentListener != null) {
                                        contentListener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                                    }
                                }
                            } catch (Throwable throwable) {
                                onError(conFeed, throwable, contentListener);
                            }
                        }

                        @Override
                        public void failed(ContentException ex) {
                            try {
                            if (contentListener != null) {
                                contentListener.failed(ex);
                            }
                            } catch (Throwable throwable) {
                                onError(null, throwable, contentListener);
                            }
                        }

                    };

                    ContentOptions editionsListListenerContentOptions = new ContentOptions();
                    // The editions feed is always fetched preferring the network and written to
                    // the publication's temp directory.
                    editionsListListenerContentOptions.requestedPath = mPathManager.getTempDirFor(pubId);
                    editionsListListenerContentOptions.cacheStrategy = "prefer_network";
                    getFeed(feedEndpoint, editionsListListenerContentOptions,  internalContentListener);


                }

            } else {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                }
            }
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    public Bundle changePublicationEndpointOptions(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    public void getEdition(String edGuid, final IContentListener<PageCollection> contentListener) {
        try {
            // Defaults to the "normal" page type.
            getEdition(edGuid, "normal",contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    @Override
    public void getEdition(String edGuid, String pageType, IContentListener<PageCollection> contentListener) {
        try {
            ContentOptions options = new ContentOptions();
            // The temp path depends on the static publication guid set by the last publication
            // load.
            options.requestedPath = mPathManager.getTempDirFor(sCurrentPubGuid, edGuid);
            options.pageType = pageType;
            getEdition(edGuid, options, contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    @Override
    public void getEdition(final String editionGuid, final ContentOptions options, final IContentManager.IContentListener<PageCollection> contentListener) {
        // Runs on the shared thread pool under a name containing the guid, so the callbacks are
        // never invoked on the calling thread.
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
				// With no listener there is nobody to deliver to, so the whole lookup and download
				// is skipped.
				if (contentListener != null) {
					try {
						// Editions are cached under guid plus page type, e.g. "abc" + "normal"
						// gives "abcnormal", so each page type of one edition is held separately.
						IContent content = mLruContent.getContent(editionGuid + options.pageType, options);
						if (content instanceof PageCollection && content.hasContent()) {
							Log.d(TAG, "lru: " + content.getUrl());
							if (contentListener != null) {
								contentListener.deliverContent((PageCollection) content);
							}
							// A cache hit answers this caller directly and also notifies any
							// listeners waiting on the content's URL.
							notifyContentListeners(content.getUrl(), content, null);
						} else {
							// Only the first registration for an editionGuid (result true)
							// performs the lookup and download. Concurrent requests for the same
							// guid just log, and download results go out through
							// notifyContentListeners keyed by editionGuid.
							addToContentListeners(editionGuid, contentListener, new IAddListener() {
								@Override
								public void deliverResult(boolean result) {
									if (result) {
										// Downloads get a timeout of at least 10000, whatever
										// smaller value the caller set.
										if (options.timeout < 10000) {
											options.timeout = 10000;
										}
										options.httpRequestMethod = 0;
										PageCollection persistedEdition = getCollectionDao(options.pageType).getEdition(editionGuid);
										//Check to see if we have persisted content.
										//If we do and we do not have a lastModified value directly passed in, ask the database for one
										if (options.lastModified == 0 && persistedEdition != null) {
											options.lastModified = persistedEdition.getLastModified();
										}
										
										//Set URL to get the edition from
										Uri url;
										// URL precedence: options.additionalUrl, then the
										// persisted edition's URL, then a template or edition
										// endpoint built from the guid. Only the last case sends
										// lastModified.
										if (options == null || TextUtils.isEmpty(options.additionalUrl)) {
											if (persistedEdition == null || TextUtils.isEmpty(persistedEdition.getUrl())) {
												if ("template".equalsIgnoreCase(options.pageType)) {
													url = mEndpointManager.getTemplateEditionEndpoint(editionGuid, 2);
												} else {
													long lastMod;
													if ((options.lastModified != 0) || persistedEdition == null || persistedEdition.getLastModified() == 0) {
														lastMod = options.lastModified;
													} else {
														lastMod = persistedEdition.getLastModified();
													}
													
													url = mEndpointManager.getEditionEndpoint(editionGuid, lastMod);
												}
											} else {
												url = Uri.parse(persistedEdition.getUrl());
											}
										} else {
											url = Uri.parse(options.additionalUrl);
										}
										
										
										final IContentListener<PageCollection> editionDownloadListener = new IContentListener<PageCollection>() {
											@Override
											public void deliverContent(final PageCollection readerEdition) {
												PageCollection outgoingContent;
												// New content is merged into the persisted edition,
												// and that object is what goes out, so state held
												// only in the database survives the refresh.
												if (persistedEdition != null) {
													persistedEdition.addContent(readerEdition);
													outgoingContent = persistedEdition;
												} else {
													outgoingContent = readerEdition;
												}
												
												// Template editions always fetch their additional
												// content before being stored. Existing pages are
												// checked only when a persisted copy was merged in.
												if (outgoingContent instanceof TemplateEdition) {
													if (persistedEdition != null) {
														checkReaderPages(outgoingContent,"template");
													}
													
													final PageCollection finalOutgoingContent = outgoingContent;
													getEditionAdditionalContent(outgoingContent, options, new IContentListListener<List<? extends BaseReaderPage>>() {
														@Override
														public void deliverContent(final List<? extends BaseReaderPage> readerArticles) {
															insertEditionIfNeeded(finalOutgoingContent, finalOutgoingContent.getPages(),"template",contentListener);
														}
														
														@Override
														public void failed(final ContentException ex) {
															notifyContentListeners(editionGuid, ex, null);
														}
													});
												} else {
													String outgoingPageType = "normal";
													if (persistedEdition != null) {
														checkReaderPages(outgoingContent,"normal");
													}
													
													final List<BaseReaderPage> outgoingPages = outgoingContent.getPages();
													if (outgoingContent == null || outgoingPages == null) {
														ContentException exception = new ContentException(ContentException.Reason.CACHE_ERROR, TAG);
														notifyContentListeners(editionGuid, exception, null);
													} else {
														// Every page inherits the collection's cache flag,
														// so callers can tell pages served from cache apart
														// from fresh ones.
														for (BaseReaderPage page : outgoingPages) {
															page.setIsFromCache(outgoingContent.isFromCache());
														}
														
														if (options != null) {
															if (!TextUtils.isEmpty(options.pageType)) {
																outgoingPageType = options.pageType;
															}
															
															if (options.bookmarked != null) {
																outgoingContent.setIsBookmarked(options.bookmarked);
															}
														}
														
														boolean isDownloaded = false;
														if (options != null && options.downloaded != null) {
															outgoingContent.setIsDownloaded(options.downloaded);
															isDownloaded = options.downloaded;
														}
														
														//at this point we must have one of these
														//if we have downloaded property set because this edition has been downloaded
														//then we want to get articles
														//otherwise we just want to deliver the edition
														if (!outgoingPageType.equals("popup") && isDownloaded) {
															final PageCollection finalContent = outgoingContent;
															final String finalPageType = outgoingPageType;
															getEditionAdditionalContent(outgoingContent, options, new IContentListListener<List<? extends BaseReaderPage>>() {
																@Override
																public void deliverContent(final List<? extends BaseReaderPage> readerArticles) {
																	if (finalContent instanceof ReaderEdition) {
																		((ReaderEdition) finalContent).setArticles(new PageGroups(readerArticles));
																	}
																	insertEditionIfNeeded(finalContent, finalContent.getPages(), finalPageType, new IContentListener<PageCollection>() {
																		@Override
																		public void failed(final ContentException ex) {
																			notifyContentListeners(editionGuid, ex, null);
																		}
																		
																		@Override
																		public void deliverContent(final PageCollection content) {
																			
																		}
																	});
																}
																
																@Override
																public void failed(final ContentException ex) {
																	notifyContentListeners(editionGuid, ex, null);
																}
															});
														} else {
															insertEditionIfNeeded(outgoingContent, outgoingPages, outgoingPageType, new IContentListener<PageCollection>() {
																@Override
																public void failed(final ContentException ex) {
																	notifyContentListeners(editionGuid, ex, null);
																}
																
																@Override
																public void deliverContent(final PageCollection content) {
																	
																}
															});
														}
													}
												}
											}
											
											@Override
											public void failed(final ContentException ex) {
												if (contentListener != null) {
													notifyContentListeners(editionGuid, ex, null);
												}
											}
										};
										
										
										final IContentManager.IContentListener<Feed> feedDownloadListener = new IContentManager.IContentListener<Feed>() {
											@Override
											public void deliverContent(Feed editionContent) {
												try {
													// The feed takes the edition guid as its id before
													// parsing, whichever parser is used.
													editionContent.setId(editionGuid);
													PageCollection edition;
													if ("template".equalsIgnoreCase(options.pageType)) {
														BasicParser<TemplateEdition> parser = mReaderManager.getParserManager().getTemplateEditionParser();
														Bundle extras = new Bundle();
														extras.putString("pub_guid", options.uniqueId);
														extras.putString("filename", editionContent.getFileName());
														extras.putString("content_dir", editionContent.getContentDir());
														parser.setExtras(extras);
														edition = mParserManager.parse(parser, editionContent.getContent(), null);
													} else {
														ReaderEditionParser parser = new ReaderEditionParser(editionContent);
														// Pages are parsed only when a page type is set. An
														// empty pageType parses the edition without its
														// pages.
														parser.setParsePages(!TextUtils.isEmpty(options.pageType));
														edition = mParserManager.parse(parser, editionContent.getContent(), null);
													}
													editionDownloadListener.deliverContent(edition);
												} catch (Throwable throwable) {
													PSContentManager.this.onError(editionContent, throwable, contentListener);
												}
											}
											
											@Override
											public void failed(ContentException ex) {
												try {
													editionDownloadListener.failed(ex);
												} catch (Throwable throwable) {
													PSContentManager.this.onError(null, throwable, contentListener);
												}
											}
										};
										
										// "network_only" always downloads. "prefer_network"
										// downloads only while connected. Every other case, and
										// prefer_network while offline, tries persisted data
										// first.
										if ("network_only".equals(options.cacheStrategy)) {
											PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
										} else if ("prefer_network".equals(options.cacheStrategy) && NetworkUtils.isConnected(mApplication)) {
											PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
										} else {
											// A persisted edition that already holds content is
											// handed to the waiting listeners with no network
											// request.
											if (persistedEdition != null && persistedEdition.hasContent()) {
												if (contentListener != null) {
													notifyContentListeners(editionGuid, persistedEdition, null);
												}
											} else if (persistedEdition != null && !TextUtils.isEmpty(persistedEdition.getFullPath())) {
												getPageList(editionGuid, options, new IContentListListener<List<? extends BaseReaderPage>>() {
													@Override
													public void deliverContent(final List<? extends BaseReaderPage> pageList) {
														if (pageList != null && pageList.size() > 0) {
															if (persistedEdition instanceof ReaderEdition && options != null && "popup".equalsIgnoreCase(options.pageType)) {
																((ReaderEdition) persistedEdition).setArticles(new PageGroups(pageList));
															}
															// Pages loaded from storage are used only when the
															// stored page list exists and matches the stored
															// page count. Otherwise the edition is downloaded
															// again.
															if (persistedEdition.getPages() == null || persistedEdition.getPageCount() != persistedEdition.getPages().size()) {
																//if the pages don't match the page count, fetch the edition from the network
																PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
															} else {
																persistedEdition.setPages(pageList);
																editionDownloadListener.deliverContent(persistedEdition);
															}
														} else {
															// No pages on disk: a raw feed already cached under
															// the edition URL is parsed before going to the
															// network.
															IContent content = mLruContent.get(url.toString());
															if (content != null && content instanceof Feed) {
																feedDownloadListener.deliverContent((Feed) content);
															} else {
																PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
															}
														}
													}
													
													@Override
													public void failed(final ContentException ex) {
														// Failing to read local pages is not reported; it
														// falls back to downloading.
														PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
													}
												});
											} else {
												PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
											}
										}
									} else {
										Log.d(TAG, "getEdition: dupllicate request for " + editionGuid);
									}
								}
							});
						}
					} catch (Throwable throwable) {
						onError(null, throwable, contentListener);
					}
				}//End Null Listener Check
            }
        },"getEdition " + editionGuid);

    }
}
