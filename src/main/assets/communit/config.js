// The backend address the pages send their requests to: the address NetUtils.MAIN_URL holds.
// To try the pages against the backend replacement on this machine, set it to that server,
// e.g. "http://127.0.0.1:8099".
var MAIN_URL = "https://exam-service.example";
