{
 "metadata": {},
 "items": [
  {
   "_id": "0",
   "title": "Star Award Season Kicks Off With Surprise Nominations",
   "link": "https://www.entertainment-site.example/news/1000/item-0",
   "type": "News",
   "pubdate": "Dec 1, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "1",
   "title": "Premiere Pop Star Announces World Tour Dates",
   "link": "https://www.entertainment-site.example/videos/2001/item-1",
   "type": "Videos",
   "pubdate": "Dec 2, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "2",
   "title": "Festival Reality Show Reunion Gets Heated",
   "link": "https://www.entertainment-site.example/photos/3002/item-2",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 3, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "3",
   "title": "Star Director Shares First Look at Sequel",
   "link": "https://www.entertainment-site.example/news/1003/item-3",
   "type": "News",
   "pubdate": "Dec 4, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "4",
   "title": "Premiere Couple Confirms Engagement",
   "link": "https://www.entertainment-site.example/videos/2004/item-4",
   "type": "Videos",
   "pubdate": "Dec 5, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "5",
   "title": "Festival Streaming Hit Renewed for Third Season",
   "link": "https://www.entertainment-site.example/photos/3005/item-5",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 6, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "6",
   "title": "Star Red Carpet Looks From Last Night",
   "link": "https://www.entertainment-site.example/news/1006/item-6",
   "type": "News",
   "pubdate": "Dec 7, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "7",
   "title": "Premiere Band Reunites for Charity Show",
   "link": "https://www.entertainment-site.example/videos/2007/item-7",
   "type": "Videos",
   "pubdate": "Dec 8, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "8",
   "title": "Festival Actor Opens Up About New Role",
   "link": "https://www.entertainment-site.example/photos/3008/item-8",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 9, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "9",
   "title": "Star Festival Lineup Revealed",
   "link": "https://www.entertainment-site.example/news/1009/item-9",
   "type": "News",
   "pubdate": "Dec 10, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "10",
   "title": "Premiere Comedy Special Breaks Records",
   "link": "https://www.entertainment-site.example/videos/2010/item-10",
   "type": "Videos",
   "pubdate": "Dec 11, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "11",
   "title": "Festival Designer Debuts Spring Collection",
   "link": "https://www.entertainment-site.example/photos/3011/item-11",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 12, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "12",
   "title": "Star Chart Toppers of the Week",
   "link": "https://www.entertainment-site.example/news/1012/item-12",
   "type": "News",
   "pubdate": "Dec 13, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "13",
   "title": "Premiere Talk Show Host Signs New Deal",
   "link": "https://www.entertainment-site.example/videos/2013/item-13",
   "type": "Videos",
   "pubdate": "Dec 14, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "14",
   "title": "Festival Biopic Casting News",
   "link": "https://www.entertainment-site.example/photos/3014/item-14",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 15, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "15",
   "title": "Star Documentary Premiere Date Set",
   "link": "https://www.entertainment-site.example/news/1015/item-15",
   "type": "News",
   "pubdate": "Dec 16, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "16",
   "title": "Premiere Stars Celebrate Holiday Party",
   "link": "https://www.entertainment-site.example/videos/2016/item-16",
   "type": "Videos",
   "pubdate": "Dec 17, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "17",
   "title": "Festival Singer Drops Surprise Album",
   "link": "https://www.entertainment-site.example/photos/3017/item-17",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 18, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "18",
   "title": "Star Fan Favorite Returns to Series",
   "link": "https://www.entertainment-site.example/news/1018/item-18",
   "type": "News",
   "pubdate": "Dec 19, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "19",
   "title": "Premiere Behind the Scenes of the Finale",
   "link": "https://www.entertainment-site.example/videos/2019/item-19",
   "type": "Videos",
   "pubdate": "Dec 20, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "20",
   "title": "Festival Award Season Kicks Off With Surprise Nominations",
   "link": "https://www.entertainment-site.example/photos/3020/item-20",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 21, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "21",
   "title": "Star Pop Star Announces World Tour Dates",
   "link": "https://www.entertainment-site.example/news/1021/item-21",
   "type": "News",
   "pubdate": "Dec 22, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "22",
   "title": "Premiere Reality Show Reunion Gets Heated",
   "link": "https://www.entertainment-site.example/videos/2022/item-22",
   "type": "Videos",
   "pubdate": "Dec 23, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "23",
   "title": "Festival Director Shares First Look at Sequel",
   "link": "https://www.entertainment-site.example/photos/3023/item-23",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 24, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "24",
   "title": "Star Couple Confirms Engagement",
   "link": "https://www.entertainment-site.example/news/1024/item-24",
   "type": "News",
   "pubdate": "Dec 25, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "25",
   "title": "Premiere Streaming Hit Renewed for Third Season",
   "link": "https://www.entertainment-site.example/videos/2025/item-25",
   "type": "Videos",
   "pubdate": "Dec 26, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "26",
   "title": "Festival Red Carpet Looks From Last Night",
   "link": "https://www.entertainment-site.example/photos/3026/item-26",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 27, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "27",
   "title": "Star Band Reunites for Charity Show",
   "link": "https://www.entertainment-site.example/news/1027/item-27",
   "type": "News",
   "pubdate": "Dec 28, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "28",
   "title": "Premiere Actor Opens Up About New Role",
   "link": "https://www.entertainment-site.example/videos/2028/item-28",
   "type": "Videos",
   "pubdate": "Dec 1, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "29",
   "title": "Festival Festival Lineup Revealed",
   "link": "https://www.entertainment-site.example/photos/3029/item-29",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 2, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "30",
   "title": "Star Comedy Special Breaks Records",
   "link": "https://www.entertainment-site.example/news/1030/item-30",
   "type": "News",
   "pubdate": "Dec 3, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "31",
   "title": "Premiere Designer Debuts Spring Collection",
   "link": "https://www.entertainment-site.example/videos/2031/item-31",
   "type": "Videos",
   "pubdate": "Dec 4, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "32",
   "title": "Festival Chart Toppers of the Week",
   "link": "https://www.entertainment-site.example/photos/3032/item-32",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 5, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "33",
   "title": "Star Talk Show Host Signs New Deal",
   "link": "https://www.entertainment-site.example/news/1033/item-33",
   "type": "News",
   "pubdate": "Dec 6, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "34",
   "title": "Premiere Biopic Casting News",
   "link": "https://www.entertainment-site.example/videos/2034/item-34",
   "type": "Videos",
   "pubdate": "Dec 7, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "35",
   "title": "Festival Documentary Premiere Date Set",
   "link": "https://www.entertainment-site.example/photos/3035/item-35",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 8, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "36",
   "title": "Star Stars Celebrate Holiday Party",
   "link": "https://www.entertainment-site.example/news/1036/item-36",
   "type": "News",
   "pubdate": "Dec 9, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "37",
   "title": "Premiere Singer Drops Surprise Album",
   "link": "https://www.entertainment-site.example/videos/2037/item-37",
   "type": "Videos",
   "pubdate": "Dec 10, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "38",
   "title": "Festival Fan Favorite Returns to Series",
   "link": "https://www.entertainment-site.example/photos/3038/item-38",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 11, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  },
  {
   "_id": "39",
   "title": "Star Behind the Scenes of the Finale",
   "link": "https://www.entertainment-site.example/news/1039/item-39",
   "type": "News",
   "pubdate": "Dec 12, 2025",
   "image": "http://localhost:8321/images/orange.png",
   "description": ""
  },
  {
   "_id": "40",
   "title": "Premiere Award Season Kicks Off With Surprise Nominations",
   "link": "https://www.entertainment-site.example/videos/2040/item-40",
   "type": "Videos",
   "pubdate": "Dec 13, 2025",
   "image": "http://localhost:8321/images/purple.png",
   "description": ""
  },
  {
   "_id": "41",
   "title": "Festival Pop Star Announces World Tour Dates",
   "link": "https://www.entertainment-site.example/photos/3041/item-41",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 14, 2025",
   "image": "http://localhost:8321/images/teal.png",
   "description": ""
  },
  {
   "_id": "42",
   "title": "Star Reality Show Reunion Gets Heated",
   "link": "https://www.entertainment-site.example/news/1042/item-42",
   "type": "News",
   "pubdate": "Dec 15, 2025",
   "image": "http://localhost:8321/images/red.png",
   "description": ""
  },
  {
   "_id": "43",
   "title": "Premiere Director Shares First Look at Sequel",
   "link": "https://www.entertainment-site.example/videos/2043/item-43",
   "type": "Videos",
   "pubdate": "Dec 16, 2025",
   "image": "http://localhost:8321/images/blue.png",
   "description": ""
  },
  {
   "_id": "44",
   "title": "Festival Couple Confirms Engagement",
   "link": "https://www.entertainment-site.example/photos/3044/item-44",
   "type": "PHOTO_GALLERIES",
   "pubdate": "Dec 17, 2025",
   "image": "http://localhost:8321/images/green.png",
   "description": ""
  }
 ]
}
